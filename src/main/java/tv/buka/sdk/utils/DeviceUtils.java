/*
 * Builds display strings for the device model and Android release from android.os.Build, and
 * derives a hashed device identifier. The identifier falls back through telephony, ANDROID_ID and
 * a value persisted in shared preferences under the key "####bk_device_id". Once that value is
 * stored, later calls that reach this stage return the same hash.
 */
package tv.buka.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtils {

	public static String getModel(){
		return Build.MANUFACTURER + " " +Build.MODEL;	
	}
	
	public static String getOperatingSystem(){
		return "Android " + Build.VERSION.RELEASE;
	}
	
	/**
	 * Hashes the first non-empty source found, in order: telephony device ID, then ANDROID_ID,
	 * then a random UUID that is stored and reused on later calls. An exception from any source is
	 * swallowed and the next source is tried.
	 */
	public static String getDeviceId(Context context){

		// Every stage writes into this one buffer, and each stage returns as soon as the buffer is
		// non-empty, so the hashed text is always exactly one source's value.
		StringBuffer sbDeviceID = new StringBuffer();

		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);		
			String szImei = TelephonyMgr.getDeviceId();
			if( szImei != null && szImei.length() > 0 ) {
				sbDeviceID.append( szImei );
			}
		} catch (Exception e){

		}
		if(sbDeviceID.length() > 0){
			return SecurityUtils.MD5(sbDeviceID.toString());
		}

		try{	
			String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), 
					Settings.Secure.ANDROID_ID); 
			if( m_szAndroidID != null && m_szAndroidID.length() > 0 ) {
				sbDeviceID.append( m_szAndroidID );
			}
		}catch(Exception e){

		}

		if(sbDeviceID.length() > 0){
			return SecurityUtils.MD5(sbDeviceID.toString());
		}

		try{	
			// A UUID is generated and stored only when no stored id exists yet. When one already
			// exists, this stage adds nothing and the stored value is read further below.
			if(!SharedPreferenceUtils.hasString("####bk_device_id", context)){
				String m_szUniqueNum = UUID.randomUUID().toString();
				if( m_szUniqueNum != null && m_szUniqueNum.length() > 0 ) {
					SharedPreferenceUtils.setString("####bk_device_id", m_szUniqueNum, context);
					sbDeviceID.append( m_szUniqueNum );
				}
			}
		}catch(Exception e){

		}

		if(sbDeviceID.length() > 0){
			return SecurityUtils.MD5(sbDeviceID.toString());
		}

		if(SharedPreferenceUtils.hasString("####bk_device_id", context)){
			sbDeviceID.append(SharedPreferenceUtils.getStringForKey("####bk_device_id", context));
		}else{
			// Last-resort id: twice the current epoch milliseconds as a decimal string, followed
			// by SecurityUtils.getRandomNumber(3). It is stored so that later calls read it back
			// instead of generating a new one.
			String temp = String.valueOf(System.currentTimeMillis()+System.currentTimeMillis()) + SecurityUtils.getRandomNumber(3);
			SharedPreferenceUtils.setString("####bk_device_id", temp,context);
			sbDeviceID.append(temp);
		}

		return SecurityUtils.MD5(sbDeviceID.toString());
	}
	
}
