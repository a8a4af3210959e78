/*
 * Checks the app's update decision against versions the stub server reports. serverAsksUpdate asks
 * the server for this package's version info through BaseModel and passes the reported version to
 * CommonUtils.needUpdate. It then blocks until the listener has stored an answer.
 */
package com.meldalor.yibubu;

import android.content.Context;

import com.meldalor.yibubu.entity.VersionBean;
import com.meldalor.yibubu.model.BaseModel;
import com.meldalor.yibubu.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VersionCheckTest extends AppTest {

    private boolean serverAsksUpdate() {
        final Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener store a result that this method can
        // read; null means no answer yet, and waitFor polls for that.
        final Boolean[] update = new Boolean[1];
        new BaseModel(this).getVersionData(app.getPackageName(), new BaseModel.OnVersionDataListener() {
            @Override
            public void onSuccess(VersionBean versionBean) {
                update[0] = CommonUtils.needUpdate(app, versionBean.getVersion());
            }

            @Override
            public void onError(String err) {
                // An error reply is raised as an AssertionError from the callback instead of
                // setting a result.
                throw new AssertionError(err);
            }
        });
        waitFor(() -> update[0] != null);
        return update[0];
    }

    @Test
    public void newerServerVersionAsksForUpdateAndSameDoesNot() {
        // Confirms Robolectric runs the app's own MyApplication, so the test exercises the real
        // app setup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The server version is changed between calls: the newer version must ask for an update
        // and the same version must not.
        StubServer.get().setAppVersion("1.0.1");
        assertTrue(serverAsksUpdate());
        StubServer.get().setAppVersion("1.0.0");
        assertFalse(serverAsksUpdate());
    }
}
