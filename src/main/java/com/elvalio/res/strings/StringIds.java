package com.elvalio.res.strings;

import com.anamtel.app.R;

/**
 * The string resources that brand the app, one field each; their checksum is kept by DialerUtils.
 */
public final class StringIds {
    public int app_name = R.string.app_name;
    public int support_email_id = R.string.support_email_id;
    public int support_phone_no = R.string.support_phone_no;
    public int support_sms_no = R.string.support_sms_no;
}
