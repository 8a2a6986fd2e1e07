/*
 * Shows an in-app payment page: onCreate builds a payment URL from the stored order, role and
 * account values and loads it in a JavaScript-enabled WebView, optionally fetching a background
 * image on a worker thread. The WebViewClient routes navigation, handing custom-scheme links to
 * other apps and keeping all other links inside the WebView. The page calls back into the app
 * through the object registered as "Android". Every exit path (back key, back button, backToApp)
 * clears sdk.isPay, and the back button and backToApp both report code 100 to iSDKPay before
 * closing.
 */
package sdk.zhaosy.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import sdk.zhaosy.activity.ISDKActivity;
import sdk.zhaosy.utils.Encode;

public class Pay extends ISDKActivity  {
	private fenberexSDK.ISDKPay iSDKPay;
	private String server_id;
	private String role_id;
	private String role_name;
	private String goods_id;
	private String order_number;
	/**
	 * Appended to the URL in float string form, so an int price of 6 passed to the second
	 * constructor appears as product_price=6.0.
	 */
	private float sum;
	private fenberexSDK sdk;
	private ProgressDialog mProgressDialog;
	private WebView webview;
	private String TAG = "paysdk";
	private String sdkorder;
	public Pay(Context context, fenberexSDK sdk, float sum, String server_id, String role_id, String role_name, String goods_id, String order_number, fenberexSDK.ISDKPay iSDKPay) {
		super(context);
		this.sdk = sdk;
		this.sum = sum;
		this.server_id = server_id;
		this.role_id = role_id;
		this.role_name = role_name;
		this.goods_id = goods_id;
		this.order_number = order_number;
		this.iSDKPay = iSDKPay;
	}

	/**
	 * Integer overload: price widens to float and serverIdNum becomes its decimal string, so 1001
	 * gives "1001" and both constructors feed the same URL code.
	 */
	public Pay(Context context, fenberexSDK sdk, int price, int serverIdNum, String role_id, String role_name,
			String goods_id, String order_number, fenberexSDK.ISDKPay iSDKPay) {
		super(context);
		this.sdk = sdk;
		this.sum = price;
		this.server_id = Integer.toString(serverIdNum);
		this.role_id = role_id;
		this.role_name = role_name;
		this.goods_id = goods_id;
		this.order_number = order_number;
		this.iSDKPay = iSDKPay;
	}

	/**
	 * Clears the sdk.isPay flag and closes the screen. Returning true marks the key as consumed.
	 */
	public boolean onBackKey() {
		webview.destroy();
		sdk.isPay = false;
		finish();
		return true;
	}
	/**
	 * Clears the flag here as well, so it is reset even when the screen closes without going
	 * through the back key or backToApp.
	 */
	public void onDestroy() {
		sdk.isPay = false;
	}

	// 在后台线程加载支付页背景图
	public void loadwebviewbg() { 
		new Thread(new Runnable(){
			public void run() {
				try {
					URL bgurl = null;
					// commonBg values "1" and "2" select shared images. Any other value builds a
					// per-game path from sdk.gameId.
					if(sdk.it.commonBg.equals("1")){
						bgurl = new URL("http://bg.sdkhost.example/gamebg/bg_l_pay.png"); 
					}else if(sdk.it.commonBg.equals("2")){
						bgurl = new URL("http://bg.sdkhost.example/gamebg/bg_h_pay.png"); 
					}else{
						bgurl = new URL("http://bg.sdkhost.example/gamebg/" + sdk.gameId + "/bg_pay.png"); 
					}
					// The network read happens here, off the UI thread. On a failure the exception
					// is only printed and the WebView stays transparent.
					InputStream in = bgurl.openStream();
					Bitmap bitmap  = BitmapFactory.decodeStream(in); 
					in.close();
					final BitmapDrawable bd = new BitmapDrawable(bitmap);         
					// View changes must run on the UI thread, so the decoded drawable is posted
					// back through the activity.
					sdk.it.context.runOnUiThread(new Runnable(){
						public void run(){
							webview.setBackgroundDrawable(bd);
						}
					});
				} 
				catch (MalformedURLException e) { 
					e.printStackTrace(); 
				}
				catch (IOException e) { 
					e.printStackTrace();     
				} 
			} 
		}).start();
	}
	@Override
	protected void onCreate() {
		activity.setLayout("pay_layout");
		// A fresh random id each time the screen is created.
		sdkorder = UUID.randomUUID().toString();
		View backBtn = activity.findViewByName("backBtn");
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				iSDKPay.onPay(100);
				onBackKey();
			}
		});
		mProgressDialog = new ProgressDialog(activity);
		//时间戳
		long unixTime = System.currentTimeMillis() ;
		//接口地址
		String url = sdk.base_url + "/game/payh5/?token=" + sdk.user_token 
				+ "&mem_id=" + sdk.sub_id 
				+ "&product_price=" + sum 
				+ "&product_id=" + goods_id 
				+ "&timeStamp=" + unixTime;
		//角色
		url += "&role_id=" + role_id + "&role_name=" + Encode.URLEncode(role_name) 
				+ "&mem_name=" + Encode.URLEncode(sdk.sub_name) + "&server_id=" + server_id + "&server_name=" + server_id
				+ "&order_number=" + order_number;
		//手机信息
		url += "&" + sdk.getPhoneInfo();
		
		// JavaScript, DOM storage and the "Android" bridge are configured before loadUrl, so they
		// are in place when the page starts running.
		webview = (WebView) activity.findViewByName("webView1");
		WebSettings webSettings = webview.getSettings();  
		webSettings.setJavaScriptEnabled(true); 
		webview.addJavascriptInterface(new WebAppInterface(), "Android");
		webview.getSettings().setDomStorageEnabled(true);
		// 设置webview背景颜色透明
		webview.setBackgroundColor(Color.TRANSPARENT);
		// Zero alpha plus software layering keeps the WebView see-through over its container.
		webview.getBackground().setAlpha(0);
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webview.loadUrl(url);
		// The image is optional and fetched asynchronously, so the page may appear before its
		// background does.
		if(sdk.isPayBg){
			loadwebviewbg(); 
		}
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Custom-scheme links go to whatever installed app resolves them. If none does,
				// sdk.down_url is opened instead. Any exception returns false, so the WebView
				// handles the link itself.
				if(url.startsWith("fenberex://")){//判断链接是否是用 fenberex:// 开始
					try {
						PackageManager packageManager = activity.getPackageManager();
						Intent zxHall = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						List<ResolveInfo> reInfo = packageManager
								.queryIntentActivities(zxHall,
										0);
						if (!reInfo.isEmpty()) {
							Log.e(TAG, "转发访问的url地址：" + url);
							activity.startActivity(zxHall);
						} else {// 如果系统没有对应的应用接收，就跳转到下载地址
							Log.e(TAG, "跳转下载地址：" + sdk.down_url);
							activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(sdk.down_url)));
						} 
							return true;
					}catch(Exception e){
						return false;
					}
				}else if (url.startsWith("openinbrowser://")) {
					try {
						String source =  "openinbrowser://";
						int index = url.indexOf(source);
						String realUrl = url.substring(index+source.length());
						activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(realUrl)));
						return true;
					} catch (Exception e) {
						return false;
					}
				}
				// All other links load inside this same WebView.
				view.loadUrl(url);
				return true;
			}
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The dialog is hidden whenever any page finishes loading.
				mProgressDialog.hide();
			}
		});			
	}
	private class WebAppInterface { 
		@JavascriptInterface  
		public void backToApp() {  
			// Reports 100 and closes, matching the back-button path.
			iSDKPay.onPay(100);
		    // 关闭对话框
		    if (null != mProgressDialog
		            && mProgressDialog.isShowing()) {
		        mProgressDialog.dismiss();
		    }
		    sdk.isPay = false;
			finish();
		}
		@JavascriptInterface  
		public void backToPay(String backPayUrl) {  
			Log.e(TAG, "支付信息：" + backPayUrl);
			// Only payment-app, mailto: and tel: links are handed to the system. Any other string
			// is logged and ignored.
			if(backPayUrl.startsWith("alipays://")||backPayUrl.startsWith("alipay://")||backPayUrl.startsWith("weixin://")||backPayUrl.startsWith("weixins://")||backPayUrl.startsWith("mailto:")||backPayUrl.startsWith("tel:")){
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(backPayUrl)));
				} catch (Exception e1) {
					Log.e(TAG, "error：" + e1.toString());
				}
			}
		}
	}

	/**
	 * A plain client that keeps every link in the WebView. onCreate installs its own anonymous
	 * client instead.
	 */
	class Client extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
