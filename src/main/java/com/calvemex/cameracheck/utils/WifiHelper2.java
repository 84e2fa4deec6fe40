/*
 * Scans the local IPv4 /24 subnet for responding hosts and reports progress and found devices to a
 * listener on the main thread. It also tracks the current Wi-Fi SSID and checks connectivity.
 * startScan2 takes the prefix of this device's address, pings addresses 0 to 255 on a pool of
 * seven threads, and collects each reply into one shared list. On API 31 and above, init must run
 * first so that a network callback can fill the SSID that getWifiSsid returns. release unregisters
 * that callback, shuts down the pool and drops pending main-thread posts.
 */
package com.calvemex.cameracheck.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calvemex.cameracheck.AppHost;
import com.calvemex.cameracheck.MyApplication;
import com.calvemex.cameracheck.R;
import com.calvemex.cameracheck.data.WifiDeviceInfo;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class WifiHelper2 {
	/**
	 * startScan2 sets this field and release clears it. Posted updates check it before delivering,
	 * but they call the listener that was passed to startScan2.
	 */
	private WifiScanListener mListener;
	/**
	 * The network callback thread writes this value and getWifiSsid reads it on API 31 and above.
	 */
	private String mWifiSsid = "unknown ssid";
	/**
	 * Bound to the main looper so that listener callbacks run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	ConnectivityManager.NetworkCallback requestCallback = null;

	/**
	 * Created lazily by startScan2 and set back to null by release, so a scan after release builds
	 * a new pool.
	 */
	ExecutorService fixedThreadPool = null;
	
	/**
	 * The same list object is handed to the listener on every update, so it can show entries that
	 * later tasks add.
	 */
	ArrayList<WifiDeviceInfo> mDeviceList = new ArrayList<>();
	public void init(){
		try {
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S){
				NetworkRequest networkRequest = new NetworkRequest.Builder()
						.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
						.build();
				ConnectivityManager cm = (ConnectivityManager) (MyApplication.Companion.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE));
				// On API 31 and above, WifiInfo from getTransportInfo carries the SSID only when
				// the callback is built with FLAG_INCLUDE_LOCATION_INFO.
				requestCallback = new ConnectivityManager.NetworkCallback(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO) {
					@Override
					public void onAvailable(Network network) {
						super.onAvailable(network);
					}
					@Override
					public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
						super.onCapabilitiesChanged(network, networkCapabilities);
						WifiInfo info=null;
						if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q){
							info = ((WifiInfo) networkCapabilities.getTransportInfo());
						}
						if (info!=null) {//获取到String wifiName了
							// Strips quoting from the reported SSID. For example, "\"Home\""
							// becomes Home and "<unknown ssid>" becomes unknown ssid.
							mWifiSsid = info.getSSID().replace("\"", "").replace("<", "").replace(">", "");
						}
					}
				};
				cm.registerNetworkCallback(networkRequest, requestCallback);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public String getWifiSsid() {
		try {
			Context context = MyApplication.Companion.getInstance().getApplicationContext();
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiManager.getDhcpInfo();
			if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S){
				if(TextUtils.isEmpty(mWifiSsid)){
					mWifiSsid = "unknown ssid";
				}
				return mWifiSsid;
			}
			// For SDK 27 this branch does nothing and falls through to the ConnectivityManager
			// lookup below. Every other version reads the SSID from WifiManager and returns here.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {//android 8.1 走下面的ConnectivityManager方式
			} else {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// 4.3及以下
					return wifiInfo.getSSID();
				}
				else{
					return wifiInfo.getSSID().replace("\"", "");
				}
			}
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {//android8.1
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				// If there is no active network, a NullPointerException is thrown here; it is
				// caught and the method returns the default string.
				if (networkInfo.isConnected() && networkInfo.getExtraInfo() != null) {
					return networkInfo.getExtraInfo().replace("\"", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknown ssid";
	}


	/**
	 * Returns the first non-loopback IPv4 address of the Wi-Fi (wlan) interface, or else of the
	 * last interface that has one, or null if there is none.
	 */
	private String getHostIP(){
		String hostIp = null;
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			InetAddress ia;
			while(nis.hasMoreElements()){
				NetworkInterface ni = nis.nextElement();
				Enumeration<InetAddress> ias = ni.getInetAddresses();
				while(ias.hasMoreElements()){
					ia = ias.nextElement();
					if(ia instanceof Inet6Address){
						continue;// skip ipv6
					}
					String ip = ia.getHostAddress();
					// The inner break keeps the first non-loopback IPv4 address of each interface.
					// A later interface overwrites hostIp unless the loop has already stopped at a
					// wlan interface.
					if(!"127.0.0.1".equals(ip)){
						hostIp = ip;
						break;
					}
				}
				if(hostIp != null && ni.getName().startsWith("wlan")){
					break;// the Wi-Fi LAN is the one to scan
				}
			}
		}catch(SocketException e){
			Log.i("lanprobe", "SocketException");
			e.printStackTrace();
		}
		return hostIp;
	}

	private int getLastIpNum(String ip,int beginIndex){
		int num = -1;
		try {
			 num = Integer.parseInt(ip.substring(beginIndex));
		}catch (Exception e){
			e.printStackTrace();
		}
		return num;
	}

	public void startScan2(WifiScanListener listener) {

		if(fixedThreadPool==null){
			fixedThreadPool = Executors.newFixedThreadPool(7);
		}

		mListener = listener;

		mDeviceList.clear();
		try {
			String wifiIP = getHostIP();
			// If getHostIP returns null, this line throws. The catch then reports 100 with an
			// empty list and no task is submitted.
			int wifiIpPos = wifiIP.lastIndexOf(".") + 1;
			String prefix = wifiIP.substring(0, wifiIpPos);
			int hostPos =  getLastIpNum(wifiIP,wifiIpPos);
			AtomicInteger doneCount = new AtomicInteger();
			// Submits 256 tasks, one for each last octet from 0 to 255, including 0 and 255.
			for (int i = 0; i <= 255; i++) {
				int pos = i;
				fixedThreadPool.execute(new RunnableEx(hostPos,pos) {
					@Override
					public void run(int hostPos,int pos) {
						// The list is shared across the pool threads, so entries are added under its
						// lock; this size check runs before the ping, so more than 21 entries can
						// still be added.
						if(mDeviceList.size()<=20) {//超过20个就不再ping
							WifiDeviceInfo deviceInfo = pingIp(pos, prefix + pos);
							if (deviceInfo != null) synchronized (mDeviceList) {
								// This device's own reply is marked safe, renamed, and put at the
								// front of the list.
								if (hostPos == pos) {
									deviceInfo.setDangerous(AppHost.DEVICE_SAFE);
									deviceInfo.setName(MyApplication.Companion.getInstance().getString(R.string.device_self));
									mDeviceList.add(0, deviceInfo);
								} else {
									mDeviceList.add(deviceInfo);
								}
							}
						}
						// Every 26th address posts a progress update, for example pos 52 reports
						// 20 and pos 234 reports 90. Tasks can finish out of order, so the
						// progress values do not always rise; 100 is posted by whichever task
						// finishes last, so it comes after every other update and device.
						if (pos % 26 == 0) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (mListener != null)
										listener.onScanResult(pos / 26 * 10, mDeviceList);
								}
							});
						}
						// The counter reaches 256 only in the last task to finish, so exactly one
						// task posts the final 100.
						if (doneCount.incrementAndGet() > 255){
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (mListener != null)
										listener.onScanResult(100, mDeviceList);
								}
							});
						}
					}
				});
			}
		} catch (Exception e) {
			// This also covers the null or unparsable host address case; the final callback then
			// still arrives, on the calling thread.
			if (mListener != null)
				listener.onScanResult(100, mDeviceList);
		}
	}
	
	private WifiDeviceInfo pingIp(int pos, String ip) {
		try {
			// Sends one echo request with a one-second deadline; an exit status of 0 means a reply
			// came back. When no host answers, 256 pings over 7 threads take roughly 37 seconds.
			int status = Runtime.getRuntime().exec("ping -c 1 -w 1 " + ip).waitFor();
			if (status == 0) {
				WifiDeviceInfo deviceInfo = new WifiDeviceInfo();
				deviceInfo.setIp(ip);
				deviceInfo.setName("Device"+pos);
				// The value is the remainder of the address position divided by 3; for example,
				// pos 10 gives 1.
				deviceInfo.setDangerous(pos%3);
				return deviceInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
    /**
     * Reports isAvailable of the active network, not whether it is connected, and returns false
     * for a null context or when there is no active network.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

	/**
	 * Returns true only when the active network has the Wi-Fi transport; every other case,
	 * including no active network, yields false.
	 */
	public boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.Companion.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWifiConnect = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					isWifiConnect = true;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					isWifiConnect = false;
				}
			}
		} else {
			Network activeNetwork = connectivityManager.getActiveNetwork();
			if (activeNetwork != null) {
				NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
				if (networkCapabilities != null) {
					if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
						isWifiConnect = true;
					} else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
						isWifiConnect = false;
					}
				}
			}
		}

		return isWifiConnect;
	}
	
	/**
	 * shutdown lets already queued pings keep running. Their later posts are not removed here, but
	 * they deliver nothing because mListener is then null.
	 */
	public void release() {
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S&&requestCallback!=null){
			((ConnectivityManager) MyApplication.Companion.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(requestCallback);
		}
		if(fixedThreadPool!=null){
			fixedThreadPool.shutdown();
			fixedThreadPool = null;
		}
	    this.mListener = null;
		this.mHandler.removeCallbacksAndMessages(null);
	}

	public interface WifiScanListener {
		public void onScanResult(int progress, ArrayList<WifiDeviceInfo> deviceList);
	}

	/**
	 * Stores the host and address positions at construction and passes them to the abstract
	 * run(int, int) when the pool calls run().
	 */
	abstract class RunnableEx implements Runnable {

		private int mPos;
		private int mHostPos;

		public RunnableEx(int hostPos,int pos){
			this.mPos = pos;
			this.mHostPos = hostPos;
		}

		@Override
		public void run() {
			run(mHostPos, mPos);
		}

		public abstract void run(int hostPos,int pos);

	}

}
