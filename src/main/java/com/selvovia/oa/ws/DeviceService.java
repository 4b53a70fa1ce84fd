/*
 * Device-level calls to the server: an app-version check, email/password authentication and device
 * registration. Each builds an HTTP POST (a JSON body for the version check, a URL-encoded form
 * for the other two). The request goes out through the plain sender rather than the authenticated
 * one, and a dedicated parser turns the reply into a typed response. Failures are absorbed: the
 * version check answers false, while authenticate and createDevice log the error and return null.
 */
package com.selvovia.oa.ws;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.selvovia.core.ws.WebServices;
import com.selvovia.core.ws.parser.LongParser;
import com.selvovia.core.ws.response.BooleanResponse;
import com.selvovia.core.ws.response.LongResponse;
import com.selvovia.core.ws.response.ParseResponseHandler;
import com.selvovia.oa.OAApplication;
import com.selvovia.oa.model.Device;
import com.selvovia.oa.ws.parser.DeviceParser;
import com.selvovia.oa.ws.parser.UpdateRequiredParser;
import com.selvovia.oa.ws.response.DeviceResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceService
{
  private static final String TAG = "DeviceService";

  /**
   * Returns the server's answer, or false when the response carries an exception or the call
   * throws, so a failed check never reports that an update is required.
   */
  public static Boolean isUpdateRequired()
  {
    Boolean update;
    try
    {
      BooleanResponse urr = new DeviceService().updateRequired();
      if (!urr.hasException())
        update = urr.getValue();
      else
      {
        Log.d(TAG, "200 not returned while determining whether update is required: " + urr.getException().getMessage());
        update = Boolean.valueOf(false);
      }
    }
    catch (Exception e)
    {
      Log.e(TAG, "error determining whether update is required", e);
      update = Boolean.valueOf(false);
    }
    return update;
  }

  private BooleanResponse updateRequired()
    throws JSONException, PackageManager.NameNotFoundException, ClientProtocolException, IOException
  {
    // The installed versionName is split on literal dots; "2.4.1" sends major "2", minor "4" and
    // revision "1", while "3" sends only major, and parts past the third are ignored.
    String[] version = OAApplication.instance().getPackageManager().getPackageInfo(OAApplication.instance().getPackageName(), 0).versionName.split("\\.");
    JSONObject outerShell = new JSONObject();
    outerShell.put("os", "android");
    if (version.length > 0)
      outerShell.put("major", version[0]);
    if (version.length > 1)
      outerShell.put("minor", version[1]);
    if (version.length > 2)
      outerShell.put("revision", version[2]);
    HttpPost updateRequiredRequest = WebServices.postJSON(WebConstants.UPDATE_REQUIRED, outerShell);
    ParseResponseHandler bHandler = new ParseResponseHandler(new UpdateRequiredParser(), BooleanResponse.class);
    return (BooleanResponse)WebServices.sendRequest(updateRequiredRequest, bHandler, null);
  }

  public static LongResponse authenticate(String userEmail, String password)
  {
    // Credentials travel as form fields encoded in UTF-8, and the reply is parsed as a long value.
    List pairs = new ArrayList();
    pairs.add(new BasicNameValuePair("email", userEmail));
    pairs.add(new BasicNameValuePair("password", password));
    LongResponse response;
    try
    {
      UrlEncodedFormEntity ent = new UrlEncodedFormEntity(pairs, "UTF-8");
      HttpPost authenticatePostRequest = WebServices.postEntity(WebConstants.AUTHENTICATE, ent);
      ParseResponseHandler authenticationHandler = new ParseResponseHandler(new LongParser(), LongResponse.class);
      response = (LongResponse)WebServices.sendRequest(authenticatePostRequest, authenticationHandler, null);
    }
    catch (Exception e) {
      Log.e(TAG, "ERROR occurred authenticating", e);
      // A null result means the request could not be built, sent or parsed, which callers must
      // tell apart from a response that carries an error.
      response = null;
    }

    return response;
  }

  public static DeviceResponse createDevice(Long userId, String password)
  {
    DeviceResponse response;
    List pairs = new ArrayList();
    // userId is converted before the try, so a null id throws to the caller instead of being
    // logged.
    pairs.add(new BasicNameValuePair("user_id", userId.toString()));
    pairs.add(new BasicNameValuePair("password", password));
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    String versionRelease = Build.VERSION.RELEASE;
    // The device kind combines manufacturer, model and OS release, for example "Maker Model
    // (Android 4.2)".
    pairs.add(new BasicNameValuePair("kind", manufacturer + " " + model + " (Android " + versionRelease + ")"));
    try
    {
      UrlEncodedFormEntity ent = new UrlEncodedFormEntity(pairs, "UTF-8");
      HttpPost createDeviceRequest = WebServices.postEntity(WebConstants.DEVICES, ent);
      ParseResponseHandler deviceHandler = new ParseResponseHandler(new DeviceParser(), DeviceResponse.class);
      response = (DeviceResponse)WebServices.sendRequest(createDeviceRequest, deviceHandler, null);
      Device device = response.getDevice();
      if (device != null)
      {
        // The parsed device's user id is cleared before the response is returned.
        device.setUserId(null);
      }

    }
    catch (Exception e)
    {
      Log.e(TAG, "ERROR occurred creating device", e);
      response = null;
    }

    return response;
  }
}
