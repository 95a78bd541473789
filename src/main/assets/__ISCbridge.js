/* Page side of the native JS bridge "__ISCbridge__": window.ISCBridge.invoke / invokeAsync / listen. */
(function (w) {
    if (w.ISCBridge || !w.__ISCbridge__) {
        return;
    }
    var nativeBridge = w.__ISCbridge__;
    var seq = 0;
    w.ISCBridge = {
        invoke: function (method, params) {
            var call = {method: method};
            if (params !== undefined) {
                call.params = params;
            }
            return JSON.parse(nativeBridge.invoke(JSON.stringify(call))).ret;
        },
        invokeAsync: function (method, params, callback) {
            var id = '__iscCallback' + (++seq);
            w[id] = function (result) {
                delete w[id];
                if (callback) {
                    callback(result);
                }
            };
            return nativeBridge.invokeAsync(method, JSON.stringify({method: method, params: params}), id);
        },
        listen: function (listener) {
            w.__iscListener = listener;
            nativeBridge.initListener('__iscListener');
        }
    };
})(window);
