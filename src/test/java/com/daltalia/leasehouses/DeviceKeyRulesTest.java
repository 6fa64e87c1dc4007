/*
 * Checks how the device factory turns door keys into devices. A well-formed V3 key that is still
 * within its valid days gives a version 3 device, with its name and password taken from the
 * serial, in a valid state. An expired key still gives a device, but one marked invalid, which
 * DeviceVerifyUtils leaves out. A serial of the wrong length gives null, and malformed keys throw
 * LLingParamsException. v3Key builds every test key here and is reused by the other door tests.
 */
package com.daltalia.leasehouses;

import static org.junit.Assert.*;

import com.ralrelia.encrypt.talveLioEncryptUtils;
import com.ralrelia.lling.factory.LLingDeviceFactoryImpl;
import com.ralrelia.lling.model.LLingDevice;
import com.smart.ssm.util.DesJniDeviceUtil;
import com.talvelio.api.lling.exception.LLingParamsException;
import com.talvelio.api.lling.utils.DeviceVerifyUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeviceKeyRulesTest extends AppTestCase {

    /**
     * Builds a V3 key: a JSON object with the serial, the creation time in seconds and the valid
     * days, followed by ",7", all encoded by DesJniDeviceUtil. The noTail case below leaves out
     * the part after the object.
     */
    static String v3Key(String sn, long createdSeconds, int validDays) {
        return DesJniDeviceUtil.encode("{\"SN\":\"" + sn + "\",\"MD\":" + createdSeconds + ",\"ED\":" + validDays + "},7");
    }

    @Test
    public void v3KeysGiveTheirDeviceUnlessExpiredOrMalformed() throws Exception {
        LLingDeviceFactoryImpl factory = LLingDeviceFactoryImpl.getSingle();
        long now = System.currentTimeMillis() / 1000;
        // Created one day ago and valid for 365 days, so this key is well inside its window.
        String valid = v3Key("3A1B2C3D4E5F6", now - 86400, 365);
        LLingDevice device = factory.createLLingDevice(valid);
        assertEquals(3, device.getVersion());
        assertEquals("LL63205", device.getName());
        // The password is the serial without its leading character, reversed: "A1B2C3D4E5F6"
        // becomes "6F5E4D3C2B1A".
        assertEquals("6F5E4D3C2B1A", device.getPwd());
        assertTrue(device.isKeyValidState());

        // Created three days ago with only two valid days, so its window closed a day ago.
        String expired = v3Key("3A1B2C3D4E5F6", now - 3 * 86400, 2);
        assertFalse(factory.createLLingDevice(expired).isKeyValidState());
        DeviceVerifyUtils verify = new DeviceVerifyUtils(RuntimeEnvironment.getApplication());
        // Passing true keeps only keys in a valid state, so one of the two keys survives.
        assertEquals(1, verify.getValidDevices(new String[] {valid, expired}, true).size());

        // a serial of another length is no device
        assertNull(factory.createLLingDevice(v3Key("3A1B2C3D4E5F", now, 365)));
        try {
            factory.createLLingDevice(DesJniDeviceUtil.encode("SN=3A1B2C3D4E5F6,7"));
            fail("a key that is no JSON is refused");
        } catch (LLingParamsException expectedRefusal) {
            // A key that decodes but is not JSON is refused with the message 密钥格式错误!.
            assertEquals("密钥格式错误!", expectedRefusal.getMessage());
        }
        // so are keys that decode to nothing, carry no tail, or give no date
        String noTail = DesJniDeviceUtil.encode("{\"SN\":\"3A1B2C3D4E5F6\"}");
        // A V2 key whose effecDate is not a date at all.
        String v2WithoutDate = talveLioEncryptUtils.encrypt("{\"SN\":\"10300000000\",\"wifiPassword\":\"12345678\","
                + "\"effecDate\":\"soon\",\"regcode\":\"R1\"}");
        for (String key : new String[] {"ABCDEF", noTail, v2WithoutDate}) {
            try {
                factory.createLLingDevice(key);
                fail("a malformed key is refused");
            } catch (LLingParamsException expectedRefusal) {
                assertNotNull(expectedRefusal.getMessage());
            }
        }
    }
}
