package app.api;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import org.jetbrains.annotations.NotNull;
import kotlin.Metadata;

@Metadata(d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b"}, d2 = {"Lcom/heytap/nearx/tangramconfig/api/AreaHost;", "", "getConfigUpdateUrl", "", "onAttach", "", "cloudConfig", "Lcom/heytap/nearx/tangramconfig/RalriVoCtrl;", "com.heytap.nearx.tangramconfig"}, k = 1, mv = {1, 7, 1}, xi = 48)
public interface AreaHost {
  @NotNull
  String getConfigUpdateUrl();
  
  void onAttach(@NotNull RalriVoCtrl cloudConfig);
}
