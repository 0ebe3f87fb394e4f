package com.renvibex.wxapi;

/**
 * The activity WeChat starts with its pay replies; it works as WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
