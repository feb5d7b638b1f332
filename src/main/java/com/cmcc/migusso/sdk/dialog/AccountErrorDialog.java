/*
 * Builds a CommonReminderDialog from a server message and a username, splicing the username into
 * the fixed body text.
 */
package com.cmcc.migusso.sdk.dialog;

import android.content.Context;

/**
 * A refused login: the message as its title, the account to check below; confirm only closes it.
 */
public class AccountErrorDialog extends CommonReminderDialog {

    public AccountErrorDialog(Context context, String username, String message) {
        super(context, message, "请检查账号" + username + "和密码后重新输入", (byte) 0);
    }
}
