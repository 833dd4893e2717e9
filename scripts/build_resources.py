#!/usr/bin/env python3
"""Build step that Maven runs before compiling (exec plugin, generate-sources).

1. Unpacks every AAR copied to target/aars: classes.jar and libs/*.jar into target/classes,
   res/ into target/aar/<name>/res with the fixes Debian's aapt1 needs.
2. Pins the ids of the given R.java files in a generated public.xml.
3. Links src/main/res, src/main/assets and the AARs' res with aapt into target/resources.ap_.
   aapt1 insists that attr is type 0x01 while the given R has anim at 0x01 and attr at 0x04,
   so attr and anim are pinned swapped and swapped back in the linked tables and XML files.
4. Writes R for each library package from its R.txt and the linked ids
   (the app's R and androidx.cardview's R are given and stay as they are).
"""
import glob, hashlib, os, re, shutil, struct, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_R = os.path.join(ROOT, 'src/main/java/com/minelix/apps/two/factor/authentication/R.java')
GIVEN_R = [APP_R, os.path.join(ROOT, 'src/main/java/androidx/cardview/R.java')]
GIVEN_PACKAGES = {'com.minelix.apps.two.factor.authentication', 'androidx.cardview'}
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
SWAP = {0x01: 0x04, 0x04: 0x01}
# its POM imports a Compose BOM that isn't served, so Maven can't take it as a dependency
EXTRA_AARS = [('com.tbuonomo', 'dotsindicator', '5.1.0')]


def swap_id(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in SWAP:
        return (v & 0xff00ffff) | SWAP[(v >> 16) & 0xff] << 16
    return v


def extra_aars():
    repo = os.path.expanduser('~/.m2/repository')
    for g, a, v in EXTRA_AARS:
        path = f"{repo}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.aar"
        if not os.path.exists(path):
            # the 2.x plugin fetches the file alone, without reading the POM
            subprocess.run(['mvn', '-q', '-B', 'org.apache.maven.plugins:maven-dependency-plugin:2.8:get',
                            f'-Dartifact={g}:{a}:{v}:aar', '-Dtransitive=false'], check=True)
        shutil.copy(path, os.path.join(T, 'aars'))


def fix_values(text, macros, fractions):
    text = re.sub(r'<id name=', '<item type="id" name=', text)
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>', '', text)
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
    text = re.sub(r'(<attr name="android:\w+") format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                  r'<item name="\1" type="fraction" format="fraction">\2</item>', text)
    text = re.sub(r'@dimen/([\w.]+)', lambda m: ('@fraction/' if m.group(1) in fractions else '@dimen/') + m.group(1), text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s*android:lStar="[^"]*"', '', text)

    def dedupe(block):
        seen = set()

        def once(m):
            if m.group(1) in seen:
                return ''
            seen.add(m.group(1))
            return m.group(0)
        return re.sub(r'<attr name="([^"]+)"\s*/>', once, block.group(0))
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, 'aar', name)
    with zipfile.ZipFile(aar) as z:
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        rtxt = z.read('R.txt').decode() if 'R.txt' in z.namelist() else ''
        for entry in z.namelist():
            if entry == 'classes.jar' or re.match(r'libs/.*\.jar$', entry):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    for member in jar.namelist():
                        if member.endswith('.class') or not (member.endswith('/') or member.startswith('META-INF')):
                            jar.extract(member, os.path.join(T, 'classes'))
        res = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')
               and not re.search(r'-v([3-9]\d)\b', e.split('/')[1])]
        if not res:
            return package, rtxt, None
        shutil.rmtree(out, ignore_errors=True)
        for e in res:
            z.extract(e, out)
    files = glob.glob(os.path.join(out, 'res/values*/*.xml'))
    macros, fractions = {}, set()
    for f in files:
        text = open(f, encoding='utf-8').read()
        macros.update(re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', text))
        fractions.update(re.findall(r'<dimen name="([^"]+)">-?[\d.]+%</dimen>', text))
    for f in glob.glob(os.path.join(out, 'res/*/*.xml')):
        text = open(f, encoding='utf-8').read()
        open(f, 'w', encoding='utf-8').write(fix_values(text, macros, fractions))
    defined = set()
    for f in files:
        for attrs in re.findall(r'<item\s([^>]*type="id"[^>]*)>', open(f, encoding='utf-8').read()):
            defined.add(re.search(r'name="([^"]+)"', attrs).group(1))
    ids = sorted(set(re.findall(r'^int id (\w+) ', rtxt, re.M)) - defined)
    os.makedirs(os.path.join(out, 'res/values'), exist_ok=True)
    with open(os.path.join(out, 'res/values/r_ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(f'<item type="id" name="{i}"/>\n' for i in ids) + '</resources>\n')
    return package, rtxt, os.path.join(out, 'res')


def existing(res_dirs):
    have = set()
    for d in res_dirs:
        for folder in os.listdir(d):
            kind = folder.split('-')[0]
            for f in os.listdir(os.path.join(d, folder)):
                if kind != 'values':
                    have.add((kind, f.split('.')[0]))
                    continue
                text = open(os.path.join(d, folder, f), encoding='utf-8').read()
                for tag, attrs in re.findall(r'<(\w[\w-]*)\s+([^>]*?)/?>', text):
                    n = re.search(r'\bname="([^"]+)"', attrs)
                    t = re.search(r'\btype="([^"]+)"', attrs)
                    if not n:
                        continue
                    cls = t.group(1) if tag == 'item' and t else {'string-array': 'array', 'integer-array': 'array',
                                                                       'declare-styleable': 'styleable'}.get(tag, tag)
                    have.add((cls, n.group(1).replace('.', '_')))
    return have


def given_ids():
    for path in GIVEN_R:
        for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n        private', open(path).read(), re.S):
            if cls != 'styleable':
                for name, value in re.findall(r'int (\w+) = (-?\d+);', body):
                    yield cls, name, int(value)


def public_xml(res_dirs):
    have = existing(res_dirs)
    names = {}
    for d in res_dirs:  # style names in R have '_' where resources have '.'
        for f in glob.glob(os.path.join(d, 'values*/*.xml')):
            for n in re.findall(r'<style name="([^"]+)"', open(f, encoding='utf-8').read()):
                names[n.replace('.', '_')] = n
    gen = os.path.join(T, 'gen-res/values')
    os.makedirs(gen, exist_ok=True)
    pins, ids = [], []
    for cls, name, value in given_ids():
        if cls == 'id':
            ids.append(f'<item type="id" name="{name}"/>')
        elif (cls, name) not in have:
            continue
        pins.append(f'<public type="{cls}" name="{names.get(name, name) if cls == "style" else name}" id="0x{swap_id(value):08x}"/>')
    open(os.path.join(gen, 'public.xml'), 'w').write('<resources>\n' + '\n'.join(pins) + '\n</resources>\n')
    open(os.path.join(gen, 'ids.xml'), 'w').write('<resources>\n' + '\n'.join(ids) + '\n</resources>\n')


def swap_at(buf, at):
    struct.pack_into('<I', buf, at, swap_id(struct.unpack_from('<I', buf, at)[0]))


def swap_value(buf, at):
    # Res_value: size u16, res0 u8, dataType u8, data u32; references and attributes are swapped
    if buf[at + 3] in (1, 2, 7, 8):
        swap_at(buf, at + 4)


def swap_table(data):
    buf = bytearray(data)
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200:
            type_strings = struct.unpack_from('<I', buf, pos + 268)[0]
            pool = pos + type_strings
            offsets = pool + struct.unpack_from('<H', buf, pool + 2)[0]
            a, b = struct.unpack_from('<I', buf, offsets)[0], struct.unpack_from('<I', buf, offsets + 12)[0]
            struct.pack_into('<I', buf, offsets, b)
            struct.pack_into('<I', buf, offsets + 12, a)
            sub = pos + hsize
            while sub < pos + size:
                stype, shsize, ssize = struct.unpack_from('<HHI', buf, sub)
                if stype in (0x0201, 0x0202) and buf[sub + 8] in SWAP:
                    buf[sub + 8] = SWAP[buf[sub + 8]]
                if stype == 0x0201:
                    swap_entries(buf, sub, shsize)
                sub += ssize
        pos += size
    return bytes(buf)


def swap_entries(buf, chunk, hsize):
    count, start = struct.unpack_from('<II', buf, chunk + 12)
    for i in range(count):
        off = struct.unpack_from('<I', buf, chunk + hsize + 4 * i)[0]
        if off == 0xffffffff:
            continue
        e = chunk + start + off
        esize, flags = struct.unpack_from('<HH', buf, e)
        if flags & 1:
            swap_at(buf, e + 8)
            n = struct.unpack_from('<I', buf, e + 12)[0]
            for j in range(n):
                m = e + esize + 12 * j
                swap_at(buf, m)
                swap_value(buf, m + 4)
        else:
            swap_value(buf, e + esize)


def swap_xml(data):
    buf = bytearray(data)
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:
            for at in range(pos + hsize, pos + size, 4):
                swap_at(buf, at)
        elif ctype == 0x0102:
            ext = pos + hsize
            start, asize, count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(count):
                swap_value(buf, ext + start + asize * i + 12)
        elif ctype == 0x0104:
            swap_value(buf, pos + hsize + 4)
        pos += size
    return bytes(buf)


def swap_apk(path):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as src, zipfile.ZipFile(tmp, 'w') as dst:
        for info in src.infolist():
            data = src.read(info)
            if info.filename == 'resources.arsc':
                data = swap_table(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = swap_xml(data)
            dst.writestr(info, data)
    os.replace(tmp, path)


def write_r(package, rtxt, symbols, out):
    classes = {}
    for line in rtxt.splitlines():
        parts = line.split(' ', 3)
        if len(parts) < 4:
            continue
        kind, cls, name = parts[:3]
        value = symbols.get((cls, name))
        if value is None and cls == 'styleable' and name.endswith('_android_lStar'):
            value = symbols.get((cls, name.replace('_android_lStar', '_lStar')))
        if value is None:
            continue
        classes.setdefault(cls, []).append(f'        public static {kind} {name} = {value};')
    path = os.path.join(out, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for cls, lines in classes.items():
            f.write(f'    public static final class {cls} {{\n' + '\n'.join(lines) + '\n    }\n')
        f.write('}\n')


def symbols_of(rtxt):
    symbols = {}
    for line in open(rtxt):
        kind, cls, name, value = line.rstrip('\n').split(' ', 3)
        if kind == 'int[]':
            value = '{ ' + ', '.join(f'0x{swap_id(int(v, 16)):08x}' for v in re.findall(r'0x[0-9a-f]+', value)) + ' }'
        elif value.startswith('0x'):
            value = f'0x{swap_id(int(value, 16)):08x}'
        symbols[(cls, name)] = value
    return symbols


def fingerprint():
    h = hashlib.sha1()
    for path in sorted(glob.glob(os.path.join(RES, '**'), recursive=True) + glob.glob(os.path.join(ASSETS, '*'))) + GIVEN_R + [MANIFEST, __file__] \
            + sorted(glob.glob(os.path.join(T, 'aars/*.aar'))):
        if os.path.isfile(path):
            h.update(f'{path} {os.path.getmtime(path)} {os.path.getsize(path)}'.encode())
    return h.hexdigest()


def main():
    stamp = os.path.join(T, 'resources.stamp')
    extra_aars()
    fp = fingerprint()
    if os.path.exists(stamp) and open(stamp).read() == fp and os.path.exists(os.path.join(T, 'resources.ap_')):
        return
    libraries, res_dirs = [], [RES] if os.path.isdir(RES) else []
    for aar in sorted(glob.glob(os.path.join(T, 'aars/*.aar'))):
        package, rtxt, res = unpack(aar)
        if res:
            res_dirs.append(res)
        if rtxt.strip() and package not in GIVEN_PACKAGES:
            libraries.append((package, rtxt))
    public_xml(res_dirs)
    rdir = os.path.join(T, 'aapt-r')
    os.makedirs(rdir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-m', '--no-version-vectors', '-M', MANIFEST,
           '-I', FRAMEWORK, '-J', rdir, '--output-text-symbols', rdir, '-F', os.path.join(T, 'resources.ap_'),
           '-S', os.path.join(T, 'gen-res')]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    subprocess.run(cmd, check=True)
    swap_apk(os.path.join(T, 'resources.ap_'))
    symbols = symbols_of(os.path.join(rdir, 'R.txt'))
    out = os.path.join(T, 'generated-sources/r')
    shutil.rmtree(out, ignore_errors=True)
    for package, rtxt in {p: r for p, r in libraries}.items():
        write_r(package, rtxt, symbols, out)
    open(stamp, 'w').write(fp)


if __name__ == '__main__':
    sys.exit(main())
