package app.api;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;

import org.jetbrains.annotations.NotNull;

public interface AreaHost {
  @NotNull
  String getConfigUpdateUrl();
  
  void onAttach(@NotNull RalriVoCtrl cloudConfig);
}
