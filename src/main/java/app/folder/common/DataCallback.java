/*
 * Generic callback that receives one value of type T through onData.
 */
package app.folder.common;

public abstract interface DataCallback<T extends java.lang.Object> {
    
    public abstract void onData(T data);
}
