package com.oplus.game.empowerment.account;

import android.content.Context;

import empowerment.base.callback.ResultCallback;
import app.os.version.SdkContext;
import app.log.core.Logger2;
import lib.text.build.helper.TextBuilder;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.heytap.usercenter.accountsdk.UCDispatcherManager;
import com.nearme.aidl.UserEntity;
import com.oplus.game.empowerment.base.GameException;
import com.oplus.game.empowerment.base.config.ENV_CONSTANT;
import com.oplus.game.empowerment.sdk.action.AccountAction;
import com.oplus.game.empowerment.sdk.login.UserInfo;

import kotlin.Metadata;
import kotlin.NotImplementedError;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1,0,3},d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0006\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0007\u00a2\u0006\u0004\b\u0013\u0010\rJ\u001d\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\u0004\b\u0007\u0010\bJ\u000f\u0010\n\u001a\u00020\tH\u0016\u00a2\u0006\u0004\b\n\u0010\u000bJ\u000f\u0010\f\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\f\u0010\rJ\u000f\u0010\u000e\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\u000e\u0010\rJ\u0011\u0010\u0010\u001a\u0004\u0018\u00010\u000fH\u0016\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u000f\u0010\u0012\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\u0012\u0010\r\u00a8\u0006\u0015"},d2 = {"Lcom/oplus/game/empowerment/account/DefaultAccountManager;","Lcom/oplus/game/empowerment/sdk/action/AccountAction;","Landroid/content/Context;","context","Lcom/oplus/game/empowerment/base/config/ENV_CONSTANT;","env","Ld/v1;","init","(Landroid/content/Context;Lcom/oplus/game/empowerment/base/config/ENV_CONSTANT;)V","","isLogin","()Z","login","()V","refreshToken","","getToken","()Ljava/lang/String;","getAccountInfo","<init>","Companion","game-empowerment-account_release"},k = 1,mv = {1,5,1})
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
      return MspAccountBridge.INSTANCE.getToken(SdkContext.accessor.getContext());
   }

   public final void init(@NotNull Context context, @NotNull ENV_CONSTANT env) {
      AccountAgentClient.get().init(new AccountSDKConfig.Builder().context(context).env(AccountSDKConfig.ENV.ENV_RELEASE).create());
      UCDispatcherManager.getInstance().register(null, null);
   }

   @Override
   public boolean isLogin() {
      return AccountAgent.isLogin(SdkContext.accessor.getContext(), "PluginConfig.appCode");
   }

   @Override
   public void login() {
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
      if (context != null) {
         MspAccountBridge.INSTANCE.refreshTokenFromUcServer(context, new ResultCallback<UserEntity, GameException>() {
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

   }

   @Metadata(bv = {1,0,3},d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007"},d2 = {"Lcom/oplus/game/empowerment/account/DefaultAccountManager$Companion;","","","TAG","Ljava/lang/String;","<init>","()V","game-empowerment-account_release"},k = 1,mv = {1,5,1})
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
