/*
 * Implements the account action on top of an account SDK and MspAccountBridge. init configures the
 * account client for an environment, registers with the dispatcher and runs the MSP helper check.
 * Login and token refresh report through the same base-class hooks: success builds a UserInfo from
 * the returned username and auth token for onLoginSuccess, and failure logs and passes the
 * exception's code and message to onLoginFailed. Token lookup and the login check read the context
 * from SdkContext.accessor.
 */
package com.oplus.game.empowerment.account;

import android.content.Context;

import empowerment.base.callback.ResultCallback;
import empowerment.base.config.SdkConfig;
import game.empowerment.msp.core.MspSdkHelper;
import app.os.version.SdkContext;
import app.log.core.Logger2;
import app.common.TextBuilder;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.nearme.aidl.UserEntity;
import com.oplus.game.empowerment.base.GameException;
import com.oplus.game.empowerment.base.config.ENV_CONSTANT;
import com.oplus.game.empowerment.sdk.action.AccountAction;
import com.oplus.game.empowerment.sdk.login.UserInfo;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DefaultAccountManager extends AccountAction {
   @NotNull
   public static final String TAG = "DefaultAccountManager";

   @NotNull
   public static final DefaultAccountManager.Companion Companion = new DefaultAccountManager.Companion((DefaultConstructorMarker)null);

   @Override
   public void getAccountInfo() {
      throw new NotImplementedError(TextBuilder.concat("An operation is not implemented: ", "Not yet implemented"));
   }

   @Override
   @Nullable
   public String getToken() {
      // The token comes from the bridge for the SDK-wide context and may be null.
      return MspAccountBridge.INSTANCE.getToken(SdkContext.accessor.getContext());
   }

   public final void init(@NotNull Context context, @NotNull ENV_CONSTANT env) {
      // The environment is mapped by constant name, so every ENV_CONSTANT name must also exist in
      // AccountSDKConfig.ENV, or Enum.valueOf throws IllegalArgumentException.
      AccountAgentClient.get().init(new AccountSDKConfig.Builder().context(context).env(AccountSDKConfig.ENV.valueOf(env.name())).create());
      UCDispatcherManager.getInstance().register(null, null);
      MspSdkHelper.INSTANCE.initCheck(context);
   }

   @Override
   public boolean isLogin() {
      // Login state is checked for this SDK's configured app code, passed as a decimal string.
      return AccountAgent.isLogin(SdkContext.accessor.getContext(), String.valueOf(SdkConfig.INSTANCE.getAppCode()));
   }

   @Override
   public void login() {
      // The result arrives asynchronously through the callback; this method returns before either
      // hook runs.
      MspAccountBridge.INSTANCE.doLogin(SdkContext.accessor.getContext(), new ResultCallback<UserEntity, GameException>() {
         @Override
         public void onFailed(@NotNull GameException e) {
            Logger2.error(TAG, e.getMessage());
            DefaultAccountManager.this.onLoginFailed(e.getCode(), e.getMessage());
         }

         @Override
         public void onSuccess(@NotNull UserEntity data) {
            Logger2.debug(TAG, data.toString());
            String username = data.getUsername();
            String authToken = data.getAuthToken();
            UserInfo info = new UserInfo(username, authToken);
            DefaultAccountManager.this.onLoginSuccess(info);
         }
      });
   }

   @Override
   public void refreshToken() {
      Context context = SdkContext.accessor.getContext();
      // With no context the refresh is skipped and neither hook is called.
      if (context != null) {
         MspAccountBridge.INSTANCE.refreshTokenFromUcServer(context, new ResultCallback<UserEntity, GameException>() {
            @Override
            public void onFailed(@NotNull GameException e) {
               Logger2.error(TAG, e.getMessage());
               // A failed refresh is reported through the same onLoginFailed hook as a failed
               // login.
               DefaultAccountManager.this.onLoginFailed(e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccess(@NotNull UserEntity data) {
               Logger2.debug(TAG, data.toString());
               String username = data.getUsername();
               String authToken = data.getAuthToken();
               UserInfo info = new UserInfo(username, authToken);
               // A successful refresh produces the same UserInfo and hook call as a login.
               DefaultAccountManager.this.onLoginSuccess(info);
            }
         });
      }

   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
