/*
 * Takes apart a door-control QR string to check what its sections carry, and exercises the section
 * and serial classes directly. The QR string is encrypted hex followed by the plain
 * eight-character sub-key. decrypt undoes the encryption one block at a time with that sub-key.
 * The test can then read the plain header, the config section and the device-auth section at fixed
 * offsets. The second test covers a V1 serial round trip, floor bitmaps with a floor base, parsing
 * of a 100-character floor section, and the visitor-code fallback for a door whose serial supports
 * no QR.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import com.ralrelia.lling.factory.SeriCodeV1Parse;
import com.ralrelia.lling.model.SeriCodeModel;
import com.ralrelia.qr.handler.LLingQRHelper;
import com.ralrelia.qr.handler.QRUtils;
import com.ralrelia.qr.section.ConfigSection;
import com.ralrelia.qr.section.DeviceAuthSection;
import com.ralrelia.qr.section.StoreyAuthSection;
import com.talvelio.api.lling.LLingOpenDoorConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class DoorQrSectionsTest extends AppTestCase {
    /**
     * Used as a 32-entry table of single bits, looked up by the five state bits that decrypt
     * gathers each round.
     */
    private static final int NLF = 0x3A5C742E;

    @Test
    public void doorQrCarriesTheKeysDevicesInItsSections() {
        long created = System.currentTimeMillis() / 1000 - 86400;
        String first = DeviceKeyRulesTest.v3Key("3A1B2C3D4E5F6", created, 365);
        String second = DeviceKeyRulesTest.v3Key("3A1B2C3D4F012", created, 365);
        // The time in minutes is taken before the QR is built, so the section's begin time must
        // equal it or be at most one minute later.
        long before = System.currentTimeMillis() / 60000;
        String qr = QRUtils.createDoorControlQR(RuntimeEnvironment.getApplication(), "10086",
                Arrays.asList(first, second), 180, 3, 0, "12341234");

        assertTrue(qr.endsWith("12341234"));
        // The last eight characters are the sub-key in plain text; only the part before them is
        // encrypted.
        String data = decrypt(qr.substring(0, qr.length() - 8), "12341234");
        // Nine leading characters end in the id 10086 passed in; the 42-character config section
        // follows at offsets 9 to 51.
        assertTrue(data.startsWith("000110086"));
        ConfigSection config = new ConfigSection(data.substring(9, 51));
        // The random SN is the first key's serial without its leading character.
        assertEquals("A1B2C3D4E5F6", config.getRandomSN());
        assertEquals(1, config.getOperatorType());
        long begin = Long.parseLong(config.getBeginTime(), 16);
        assertTrue(begin >= before && begin <= before + 1);
        // 180 s as whole minutes, and the count as given
        assertEquals("003", config.getValidTime());
        assertEquals("03", config.getValidCount());
        // Three hex digits at offset 51 give the length of the device-auth content after them; for
        // example, 00C would mean 12 characters starting at 54.
        int authLen = Integer.parseInt(data.substring(51, 54), 16);
        DeviceAuthSection auth = new DeviceAuthSection("A1B2C3D4E5F6", data.substring(51, 54 + authLen));
        // Only the second key's serial is listed; the first one is already the config section's
        // random SN, which is passed in here as the base.
        assertEquals(Arrays.asList("A1B2C3D4F012"), auth.getSns());
    }

    @Test
    public void sectionsAndSerialsReadEveryDeviceTypeAndFloorBase() throws Exception {
        // a V1 serial of type 1 gives its MAC back from its FID
        SeriCodeModel v1 = new SeriCodeV1Parse().parseFromSeriCode("100300513");
        assertEquals(v1.getMac(), new SeriCodeV1Parse().parseFromFid(1, v1.getFid()).getMac());
        // with floors counted from 2, floor 2 is the first bit
        assertEquals("02" + "0".repeat(22) + "3",
                new StoreyAuthSection(0, Arrays.asList(2, 3), 2).getContent());
        // A 100-character floor string parses back to content of the same length.
        assertEquals(100, new StoreyAuthSection("1" + "0".repeat(98) + "1").getContent().length());
        // a door whose serial supports no QR gets a visitor code
        String oldDoor = DeviceKeyRulesTest.v3Key("1A1B2C3D4E5F6", System.currentTimeMillis() / 1000, 365);
        // A door key whose serial starts with 1 is given to the helper with job 2 and must still
        // produce a code.
        assertNotNull(new LLingQRHelper(RuntimeEnvironment.getApplication())
                .createQR(new LLingOpenDoorConfig(2, new String[] {oldDoor}), 3));
    }

    /** KeeLoq decryption of 8-hex-digit blocks with the 8 key bytes read big-endian. */
    static String decrypt(String hex, String keyText) {
        // Packs the key text's bytes into a long, most significant byte first; only the last eight
        // bytes would survive a longer text.
        long key = 0;
        for (byte b : keyText.getBytes()) {
            key = (key << 8) | (b & 0xFF);
        }
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 8) {
            // Each block is parsed as a long and then narrowed, so blocks above 7FFFFFFF keep
            // their top bit as the int's sign.
            int x = (int) Long.parseLong(hex.substring(i, i + 8), 16);
            // 528 rounds per block, each shifting the state left by one and feeding in one new low
            // bit.
            for (int r = 0; r < 528; r++) {
                int index = bit(x, 0) | bit(x, 8) << 1 | bit(x, 19) << 2 | bit(x, 25) << 3 | bit(x, 30) << 4;
                // The key bit used steps down by one each round and wraps through 63: round 0 uses
                // bit 15, and round 16 uses bit 63.
                x = (x << 1) ^ bit(x, 31) ^ bit(x, 15) ^ (int) ((key >>> ((15 - r) & 63)) & 1) ^ bit(NLF, index);
            }
            // Upper-case, zero-padded to eight digits, so each output block lines up with its
            // input block.
            plain.append(String.format("%08X", x));
        }
        return plain.toString();
    }

    /**
     * Returns bit n of value as 0 or 1; the unsigned shift keeps bit 31 from spreading the sign.
     */
    private static int bit(int value, int n) {
        return (value >>> n) & 1;
    }
}
