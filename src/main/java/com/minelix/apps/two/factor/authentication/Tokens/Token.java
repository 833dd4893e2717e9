package com.minelix.apps.two.factor.authentication.Tokens;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.io.BaseEncoding;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import nl.qbusict.cupboard.annotation.Column;

/**
 * One OTP token, stored by cupboard in the Token table. It is built from and written back to an
 * otpauth URI: otpauth://totp|hotp/[issuer_ext:]label?secret=..&icon=..&algorithm=..&digits=..
 * &issuer=issuer_int&period=.. (or &counter=..).
 */
public class Token implements Parcelable {
    private Long _id;
    @Column("label")
    public String strLabel;
    @Column("issuer_ext")
    public String strIssuerExt;
    @Column("issuer_int")
    public String strIssuerInt;
    @Column("period")
    public int intPeriod = 30;
    private TokenType type;
    private String algo = "SHA1";
    private String secret;
    private String icon;
    private int digits = 6;
    private long counter;
    private boolean hidden;
    private int sortOrder;

    /**
     * Used by cupboard, which fills the fields from a row.
     */
    public Token() {
    }

    /**
     * Missing parameters default to SHA1, 6 digits, 30 s and counter 0. A period or digit count
     * below 1, which can give no code, is refused.
     */
    public Token(String uriString) throws MalformedTokenException {
        try {
            Uri uri = Uri.parse(uriString);
            if (!"otpauth".equals(uri.getScheme())) {
                throw new MalformedTokenException("Not an otpauth URI");
            }
            type = TokenType.valueOf(uri.getAuthority().toUpperCase(Locale.US));

            // The part before the first unencoded colon is the issuer, the rest is the label.
            String path = uri.getEncodedPath().replaceFirst("^/", "");
            int colon = path.indexOf(':');
            if (colon >= 0) {
                strIssuerExt = Uri.decode(path.substring(0, colon));
            }
            strLabel = Uri.decode(path.substring(colon + 1));
            strIssuerInt = uri.getQueryParameter("issuer");
            icon = uri.getQueryParameter("icon");

            String algorithm = uri.getQueryParameter("algorithm");
            if (algorithm != null) {
                algo = algorithm.toUpperCase(Locale.US);
            }
            if (!algo.matches("SHA1|SHA256|SHA512")) {
                throw new MalformedTokenException("Unknown algorithm " + algo);
            }
            String digitsParam = uri.getQueryParameter("digits");
            if (digitsParam != null) {
                digits = Integer.parseInt(digitsParam);
            }
            String periodParam = uri.getQueryParameter("period");
            if (periodParam != null) {
                intPeriod = Integer.parseInt(periodParam);
            }
            String counterParam = uri.getQueryParameter("counter");
            if (counterParam != null) {
                counter = Long.parseLong(counterParam);
            }
            if (intPeriod < 1 || digits < 1) {
                throw new MalformedTokenException("Period and digits must be at least 1");
            }

            secret = uri.getQueryParameter("secret").replace(" ", "").toUpperCase(Locale.US);
            if (BaseEncoding.base32().decode(secret).length == 0) {
                throw new MalformedTokenException("Empty secret");
            }
        } catch (RuntimeException e) {
            // A missing part, a bad number, an unknown type or a secret that is not base32
            throw new MalformedTokenException(String.valueOf(e.getMessage()));
        }
    }

    /**
     * RFC 4226 HOTP over the counter, or RFC 6238 TOTP over the current time and period.
     */
    public String getTokenCode() {
        long movingFactor = type == TokenType.TOTP ? System.currentTimeMillis() / 1000 / intPeriod : counter;
        try {
            Mac mac = Mac.getInstance("Hmac" + algo);
            mac.init(new SecretKeySpec(BaseEncoding.base32().decode(secret), "Hmac" + algo));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(movingFactor).array());
            // Dynamic truncation: 31 bits read at the offset given by the last nibble
            int offset = hash[hash.length - 1] & 0xf;
            long binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
            return String.format(Locale.US, "%0" + digits + "d", binary % (long) Math.pow(10, digits));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Percent of the current TOTP period that has passed; 0 for HOTP.
     */
    public int getCounterProgress() {
        if (type != TokenType.TOTP) {
            return 0;
        }
        long periodMillis = intPeriod * 1000L;
        return (int) (System.currentTimeMillis() % periodMillis * 100 / periodMillis);
    }

    /**
     * The period in seconds for TOTP, the counter for HOTP (the same form field holds both).
     */
    public long getIntervalSecPeriod() {
        return type == TokenType.TOTP ? intPeriod : counter;
    }

    public void incrementCounter() {
        counter++;
    }

    public void setInvisible(boolean invisible) {
        hidden = invisible;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isInvisible() {
        return hidden;
    }

    public Long getId() {
        return _id;
    }

    /**
     * -1 (a new token, as in TokenEvent) while the token has no row.
     */
    public long getTokenDatabaseId() {
        return _id == null ? -1 : _id;
    }

    public void setTokenDatabaseId(long id) {
        _id = id;
    }

    public String getSecretKey() {
        return secret;
    }

    public String getIssuerName() {
        return strIssuerExt;
    }

    public String getFieldLabel() {
        return strLabel;
    }

    /**
     * "no", the form's value for no icon, when the URI names none.
     */
    public String getStrIcon() {
        return icon == null ? "no" : icon;
    }

    public TokenType getTokenType() {
        return type;
    }

    public int getDigits() {
        return digits;
    }

    public String getAlgorithmType() {
        return algo;
    }

    /**
     * The otpauth URI that Token(String) reads back; hideSecret leaves the secret out.
     */
    public Uri toUri(boolean hideSecret) {
        String path = (strIssuerExt == null ? "" : Uri.encode(strIssuerExt) + ":") + Uri.encode(strLabel);
        Uri.Builder builder = new Uri.Builder().scheme("otpauth")
                .authority(type.name().toLowerCase(Locale.US))
                .encodedPath("/" + path);
        if (!hideSecret) {
            builder.appendQueryParameter("secret", secret);
        }
        if (icon != null) {
            builder.appendQueryParameter("icon", icon);
        }
        builder.appendQueryParameter("algorithm", algo)
                .appendQueryParameter("digits", String.valueOf(digits));
        if (strIssuerInt != null) {
            builder.appendQueryParameter("issuer", strIssuerInt);
        }
        if (type == TokenType.TOTP) {
            builder.appendQueryParameter("period", String.valueOf(intPeriod));
        } else {
            builder.appendQueryParameter("counter", String.valueOf(counter));
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return toUri(false).toString();
    }

    /**
     * Equal when every field of the otpauth URI is equal; the row id, hidden flag and sort order
     * don't count.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Token && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    protected Token(Parcel in) {
        _id = (Long) in.readValue(Long.class.getClassLoader());
        strLabel = in.readString();
        strIssuerExt = in.readString();
        strIssuerInt = in.readString();
        intPeriod = in.readInt();
        type = TokenType.valueOf(in.readString());
        algo = in.readString();
        secret = in.readString();
        icon = in.readString();
        digits = in.readInt();
        counter = in.readLong();
        hidden = in.readInt() == 1;
        sortOrder = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(_id);
        dest.writeString(strLabel);
        dest.writeString(strIssuerExt);
        dest.writeString(strIssuerInt);
        dest.writeInt(intPeriod);
        dest.writeString(type.name());
        dest.writeString(algo);
        dest.writeString(secret);
        dest.writeString(icon);
        dest.writeInt(digits);
        dest.writeLong(counter);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(sortOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };
}
