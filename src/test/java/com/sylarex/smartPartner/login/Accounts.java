/*
 * Registers an account on the core with the same two calls the register screen makes: request a
 * pin code, read it back from the log, then register with it. register idles the main looper after
 * each call, so the code is logged before it is read.
 */
package com.sylarex.smartPartner.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gl.AccountType;
import com.gl.RegisterInfo;
import com.sylarex.old.data.Global;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.broadcast.ApiManager;

/** Puts an account on the core's stand-in the way the register screen does: code, then account. */
public final class Accounts {
    private Accounts() {
    }

    /** The last pin code the stand-in "sent" to the account (it writes it to the log). */
    public static String lastPinCode(String account) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sylarex");
        // Walking backwards returns the newest code, so a later request for the same account wins
        // over an earlier one.
        for (int i = logs.size() - 1; i >= 0; i--) {
            String msg = logs.get(i).msg;
            if (msg.startsWith("pin code for " + account + ": ")) {
                // The code is whatever follows the last space; an account with no matching line
                // gives null.
                return msg.substring(msg.lastIndexOf(' ') + 1);
            }
        }
        return null;
    }

    public static void register(String account, String password) {
        // The obtained ApiManager is stored in Global.soLib, which the screens under test read as
        // well.
        Global.soLib = ApiManager.obtain(RuntimeEnvironment.getApplication());
        Global.soLib.userHandle.toServerPinCodeSend(AccountType.EMAIL, account, Global.companyType, Global.languageType, "register");
        // Idling here writes the pin-code log line before lastPinCode looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Global.soLib.userHandle.toServerUserRegister(new RegisterInfo(AccountType.EMAIL, account, password,
                lastPinCode(account), "", Global.companyType, Global.languageType));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
