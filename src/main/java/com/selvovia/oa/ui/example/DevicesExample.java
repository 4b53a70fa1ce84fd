/*
 * Checks device setup against the web service in order: whether an app update is required, a login
 * with the given email and password, then creation of a device for the logged-in user. The userId
 * field carries the login result into device creation, so TestLogin must run before
 * TestCreateDevice, as doExamples arranges. A created device is saved and made the configuration's
 * current device, which the other examples read before their own checks.
 */
package com.selvovia.oa.ui.example;

import com.selvovia.core.ws.response.LongResponse;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Configuration;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.ui.example.ExampleActivity.ASSERT;
import com.selvovia.oa.ws.DeviceService;
import com.selvovia.oa.ws.response.DeviceResponse;

import java.util.HashSet;
import java.util.Set;

public class DevicesExample extends AbstractExample {

    /**
     * Fixed at construction; the password is sent to both authenticate and createDevice.
     */
    private final String testEmail, testPassword;
    /**
     * Stays null until a login response without an exception supplies a value; TestCreateDevice
     * fails while it is null.
     */
    private Long userId;


    public DevicesExample(String email, String password) {
        super(null);
        testEmail = email;
        testPassword = password;
    }

    public DevicesExample(AbstractExample nextInChain, String email, String password) {
        super(nextInChain);
        testEmail = email;
        testPassword = password;
    }

    @Override
    protected Set<ASSERT> doExamples() {
        Set<ASSERT> exitCodes = new HashSet<ASSERT>();
        exitCodes.add(TestUpdateRequired());
        exitCodes.add(TestLogin());
        exitCodes.add(TestCreateDevice());
        return exitCodes;
    }

    private ASSERT TestUpdateRequired() {
        logProgress("Testing whether update is required...");
        if (DeviceService.isUpdateRequired()) {
            logProgress("  App is not up to date.");
            return ASSERT.FAIL;
        } else {
            logProgress("  App is up to date.");
            return ASSERT.PASS;
        }
    }

    private ASSERT TestLogin() {
        logProgress("Testing login...");
        LongResponse lr =
            DeviceService.authenticate(testEmail, testPassword);

        // Any non-null response counts as PASS. When it carries an exception, only the message is
        // logged and userId stays unset, which makes TestCreateDevice fail.
        if (lr != null) {
            if (!lr.hasException()) {
                userId = lr.getValue();
                logProgress("  User ID is: " + userId);
            } else {
                logProgress("  IntegerResponse exception was: " +
                    lr.getException().getMessage());
            }
            return ASSERT.PASS;
        } else {
            logProgress("  Could not determine User ID");
            return ASSERT.FAIL;
        }
    }

    private ASSERT TestCreateDevice() {
        logProgress("Testing device creation...");
        if (null == userId) {
            logProgress("  User ID is null.  Please pass TestLogin() first.");
            return ASSERT.FAIL;
        }
        DeviceResponse dr = DeviceService.createDevice(userId, testPassword);
        if (null != dr) {
            Device newDevice = dr.getDevice();
            // The device is saved before the configuration refers to it, and the configuration is
            // saved afterwards so its new current device is stored too.
            newDevice.save();
            Configuration configuration = OAApplication.instance().getConfiguration();
            configuration.setCurrentDevice(newDevice);
            configuration.save();
            logProgress("  Device created and made current: " + dr.getDevice().getKind());
            return ASSERT.PASS;
        } else {
            logProgress("  Could not determine User ID");
            return ASSERT.FAIL;
        }
    }
}
