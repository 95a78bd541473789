/*
 * Checks runtime permissions and limits how often they are requested, using timestamps saved in
 * SpUtil under the tag joined with the permission name.
 */
package app.os.version;

import android.content.Context;

import app.log.core.ErrorReporter;
import app.log.core.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PermissionHelper{

	private static final String TAG = "PermissionHelper";

	public static final PermissionHelper INSTANCE = new PermissionHelper();

	private PermissionHelper(){
	}

	public final boolean hasPermissions(Context context , String[] permissions){
		List<String> lackedPermission = new ArrayList<>();
		// Every permission whose check result is not 0, the granted value, is reported. The result
		// is true only when none is missing, which includes an empty array.
		for(int i = 0,loopMax = permissions.length - 1;i <= loopMax;i++){
			if(context.checkSelfPermission(permissions[i]) != 0){
				//	permissions lacked
				lackedPermission.add(permissions[i]);
				ErrorReporter.INSTANCE.report(TAG , permissions[i] + ' ');
			}
		}
		if(lackedPermission.size() == 0){
			return true;
		}else{
			return false;
		}
	}

	public final boolean shouldAskPermission(String permission){
		long lastRequest = SpUtil.getInstance().getLongWithDefault(TAG + permission, 0);
		Logger2.debug(TAG , permission + "--:" + (System.currentTimeMillis() - lastRequest));
		// Example: a request recorded 2 hours ago gives true, one recorded 30 hours ago gives
		// false, and a negative stored value also gives false.
		if(lastRequest == 0){
			//	never requested, return true
			return true;
		}else if(lastRequest > 0){
			long timeInterval = System.currentTimeMillis() - lastRequest;
			if(timeInterval < TimeUnit.DAYS.toMillis(1)){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	public final void recordPermissionRequest(String permission){
		long recordTime = SpUtil.getInstance().getLong(TAG + permission);
		// Toggles the record: a positive timestamp is reset to 0, which shouldAskPermission treats
		// as never asked; otherwise the current time is stored.
		if(recordTime > 0){
			SpUtil.getInstance().putLong(TAG + permission , 0L);
		}else{
			SpUtil.getInstance().putLong(TAG + permission , System.currentTimeMillis());
		}
	}
}
