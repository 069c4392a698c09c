// Stand-in for the Umeng push message (not served by Maven): the fields the app reads.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    /** Custom payload, usually JSON. */
    public String custom;
    public String title;
    /** Extra key/values sent with the message (umeng_message_type, umeng_message_obj_json ...). */
    public Map<String, String> extra;
}
