package com.weltania.android.data;

/** 注册结果，见 WeltaNiaPlatform.onRegister */
public class BRLoginResult {
}
