/*
 * Tests Token parsing and code generation, and how tokens are stored and queried through
 * TokenProvider. The code tests compare against the RFC HOTP and TOTP vectors at 6 and 8 digits.
 * The storage tests put tokens with cupboard through TOKEN_URI and read them back with
 * CupboardSQLiteOpenHelper or a raw ContentResolver query. startProvider runs before each test,
 * because storing needs Token registered with cupboard.
 */
package com.minelix.apps.two.factor.authentication.Tokens;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.os.Parcel;

import com.google.common.io.BaseEncoding;
import com.minelix.apps.two.factor.authentication.DatabaseHelper.CupboardSQLiteOpenHelper;
import com.minelix.apps.two.factor.authentication.DatabaseHelper.TokenProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The plain platform Application replaces the manifest's own, so none of the app's start-up code
 * runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenTest {
    // RFC 4226 / 6238 seeds, base32 encoded
    private static final String SHA1_SEED = b32("12345678901234567890");
    /**
     * Seeds of 32 and 64 bytes for SHA256 and SHA512; the 20-byte seed above is for SHA1.
     */
    private static final String SHA256_SEED = b32("12345678901234567890123456789012");
    private static final String SHA512_SEED = b32("1234567890123456789012345678901234567890123456789012345678901234");

    private static String b32(String s) {
        // The digits are ASCII, so getBytes gives the same bytes in any default charset; 20 bytes
        // encode to exactly 32 characters.
        return BaseEncoding.base32().encode(s.getBytes());
    }

    private static Token hotp(String seed, String algo, int digits, long counter) throws MalformedTokenException {
        // Label x with no issuer, so only the parameters under test vary.
        return new Token("otpauth://hotp/x?secret=" + seed + "&algorithm=" + algo + "&digits=" + digits + "&counter=" + counter);
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void startProvider() {
        // A device creates the manifest's TokenProvider (which registers Token with cupboard)
        // when the app starts; Robolectric only on first use.
        app().getContentResolver().acquireContentProviderClient(TokenProvider.TOKEN_URI).close();
    }

    @Test
    public void tokenPutThroughProviderComesBackWithFieldsAndCode() throws Exception {
        cupboard().withContext(app()).put(TokenProvider.TOKEN_URI,
                new Token("otpauth://hotp/Bank:alice?secret=" + SHA1_SEED + "&issuer=My%20Bank&counter=0"));

        // Read back through the database helper rather than the provider, so the row must really
        // be stored.
        List<Token> tokens = new CupboardSQLiteOpenHelper(app()).getDatabaseTokens();
        assertEquals(1, tokens.size());
        Token token = tokens.get(0);
        assertTrue(token.getTokenDatabaseId() > 0);
        // The path's part before the colon becomes strIssuerExt and the rest strLabel, while the
        // issuer parameter, decoded from My%20Bank, becomes strIssuerInt.
        assertEquals("alice", token.strLabel);
        assertEquals("Bank", token.strIssuerExt);
        assertEquals("My Bank", token.strIssuerInt);
        assertEquals(TokenType.HOTP, token.getTokenType());
        assertEquals("755224", token.getTokenCode());
    }

    @Test
    public void rfc4226Vectors() throws Exception {
        String[] expected = {"755224", "287082", "359152", "969429", "338314",
                "254676", "287922", "162583", "399871", "520489"};
        for (int counter = 0; counter < expected.length; counter++) {
            // expected[counter] is the code for that counter, from 0 through 9.
            assertEquals(expected[counter], hotp(SHA1_SEED, "sha1", 6, counter).getTokenCode());
        }
    }

    @Test
    public void rfc6238Vectors() throws Exception {
        // time -> {SHA1, SHA256, SHA512} codes at 8 digits; T = time / 30
        Object[][] vectors = {
                {59L, "94287082", "46119246", "90693936"},
                {1111111109L, "07081804", "68084774", "25091201"},
                {20000000000L, "65353130", "77737706", "47863826"}};
        String[] seeds = {SHA1_SEED, SHA256_SEED, SHA512_SEED};
        String[] algos = {"SHA1", "SHA256", "SHA512"};
        for (Object[] v : vectors) {
            for (int i = 0; i < 3; i++) {
                String code = (String) v[i + 1];
                // The time step: 59 gives 1, 1111111109 gives 37037036 and 20000000000 gives
                // 666666666; the last is beyond int, hence the long literals.
                long t = (Long) v[0] / 30;
                assertEquals(code, hotp(seeds[i], algos[i], 8, t).getTokenCode());
                // The 6-digit code is the last six digits of the 8-digit one, as both take the
                // same number modulo 10^digits: 94287082 gives 287082, which is also counter 1 in
                // rfc4226Vectors.
                assertEquals(code.substring(2), hotp(seeds[i], algos[i], 6, t).getTokenCode());
            }
        }
        // A TOTP token uses the current time step
        Token totp = new Token("otpauth://totp/x?secret=" + SHA256_SEED + "&algorithm=SHA256&period=30");
        long step;
        String code;
        // Repeats if the 30 s step changed between reading the clock and computing the code, so
        // both refer to the same step.
        do {
            step = System.currentTimeMillis() / 30000;
            code = totp.getTokenCode();
        } while (step != System.currentTimeMillis() / 30000);
        assertEquals(hotp(SHA256_SEED, "SHA256", 6, step).getTokenCode(), code);
    }

    @Test
    public void malformedUrisThrow() {
        // In order: null, a scheme other than otpauth, no secret, characters outside base32, an
        // unknown type, an unknown algorithm, a non-numeric period, a zero period and zero digits.
        String[] bad = {null, "http://totp/a?secret=GEZDGNBV", "otpauth://totp/a",
                "otpauth://totp/a?secret=GE1!", "otpauth://motp/a?secret=GEZDGNBV",
                "otpauth://totp/a?secret=GEZDGNBV&algorithm=md5", "otpauth://totp/a?secret=GEZDGNBV&period=x",
                "otpauth://totp/a?secret=GEZDGNBV&period=0", "otpauth://hotp/a?secret=GEZDGNBV&digits=0"};
        for (String uri : bad) {
            try {
                new Token(uri);
                fail(uri);
            } catch (MalformedTokenException expected) {
            }
        }
    }

    @Test
    public void uriFieldsRoundTripAndDecideEquality() throws Exception {
        // As CreateManualKeyActivity writes it
        String uri = "otpauth://totp/Git%20Hub:bob%40mail.com?secret=jbsw%20y3dp&icon=no&algorithm=sha256&digits=6&issuer=GitHub%20Work&period=60";
        Token token = new Token(uri);
        assertEquals("Git Hub", token.strIssuerExt);
        assertEquals("bob@mail.com", token.strLabel);
        assertEquals("GitHub Work", token.strIssuerInt);
        assertEquals("JBSWY3DP", token.getSecretKey());
        assertEquals(60, token.getIntervalSecPeriod());

        // toString must give a URI that parses to an equal token with the same string.
        Token again = new Token(token.toString());
        assertEquals(token, again);
        assertEquals(token.toString(), again.toString());
        // Without an issuer prefix in the path, strIssuerExt stays null.
        assertNull(new Token("otpauth://totp/bob?secret=JBSWY3DP").strIssuerExt);

        Parcel parcel = Parcel.obtain();
        token.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start.
        parcel.setDataPosition(0);
        assertEquals(token, Token.CREATOR.createFromParcel(parcel));

        // The duplicate check: the same URI is equal, any changed field is not
        assertFalse(token.equals(new Token(uri.replace("period=60", "period=30"))));
        assertFalse(token.equals(new Token(uri.replace("issuer=GitHub%20Work", "issuer=Other"))));
    }

    @Test
    public void providerReplacesByIdDeletesAndNotifies() throws Exception {
        Token token = new Token("otpauth://totp/A:a?secret=JBSWY3DP");
        cupboard().withContext(app()).put(TokenProvider.TOKEN_URI, token);
        // This copy carries the id the database gave it, so the next put replaces the row rather
        // than adding one.
        Token stored = new CupboardSQLiteOpenHelper(app()).getDatabaseTokens().get(0);
        stored.setInvisible(true);
        cupboard().withContext(app()).put(TokenProvider.TOKEN_URI, stored);

        List<Token> tokens = new CupboardSQLiteOpenHelper(app()).getDatabaseTokens();
        assertEquals(1, tokens.size());
        assertTrue(tokens.get(0).isInvisible());

        // Clears what earlier puts notified, so get(0) is the delete's notice.
        Shadows.shadowOf(app().getContentResolver()).getNotifiedUris().clear();
        cupboard().withContext(app()).delete(TokenProvider.TOKEN_URI, stored);
        assertTrue(new CupboardSQLiteOpenHelper(app()).getDatabaseTokens().isEmpty());
        assertEquals(TokenProvider.TOKEN_URI,
                Shadows.shadowOf(app().getContentResolver()).getNotifiedUris().get(0).uri);
    }

    @Test
    public void homeSelectionLeavesHiddenOutAndSearchesLabelAndIssuers() throws Exception {
        String[] uris = {"otpauth://totp/Bank:alice?secret=JBSWY3DP", "otpauth://totp/Mail:bankuser?secret=JBSWY3DP",
                "otpauth://totp/X:y?secret=JBSWY3DP&issuer=MyBank", "otpauth://totp/Bank:hidden?secret=JBSWY3DP",
                "otpauth://totp/Other:zed?secret=JBSWY3DP"};
        for (int i = 0; i < uris.length; i++) {
            Token token = new Token(uris[i]);
            // sortOrder runs 5, 4, 3, 2, 1, so ascending order lists zed, hidden, y, bankuser and
            // alice.
            token.setSortOrder(uris.length - i);
            token.setInvisible(i == 3);
            cupboard().withContext(app()).put(TokenProvider.TOKEN_URI, token);
        }
        // As HomeFragment.onCreateLoader builds it for the query "bank"
        String[] args = {"%bank%", "%bank%", "%bank%"};
        // hidden=0 drops the hidden token, and LIKE, which ignores ASCII case, matches bank in
        // alice's issuer_ext Bank, in the label bankuser and in y's issuer_int MyBank; zed matches
        // nothing, which leaves y, bankuser, alice.
        Cursor cursor = app().getContentResolver().query(TokenProvider.TOKEN_URI, null,
                "hidden=0 AND (label LIKE ? OR issuer_ext LIKE ? OR issuer_int LIKE ?)", args, "sortOrder ASC");
        StringBuilder labels = new StringBuilder();
        while (cursor.moveToNext()) {
            labels.append(cursor.getString(cursor.getColumnIndexOrThrow("label"))).append(' ');
        }
        cursor.close();
        assertEquals("y bankuser alice ", labels.toString());
    }
}
