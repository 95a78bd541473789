package com.oplus.enterainment.game.empowerment.cloudconfig.configdata.entity;

import androidx.annotation.Keep;

import kotlin.Metadata;

import lib.cloud.config.data.annotation.FieldIndex;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002R\u001e\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\t"}, d2 = {"Lcom/oplus/enterainment/game/empowerment/cloudconfig/configdata/entity/SingleFieldEntity;",
        "", "()V", "stringData", "", "getStringData", "()Ljava/lang/String;", "setStringData", "(Ljava/lang/String;)V",
        "empowerment_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
@Keep
public final class SingleFieldEntity {

    @NotNull
    @FieldIndex(index = 1)
    private String stringData = "";

    @NotNull
    public final String getStringData() {
        return this.stringData;
    }

    public final void setStringData(@NotNull String stringData) {
        this.stringData = stringData;
    }
}
