// The bridge between a study page and the app, injected when the page asks for
// https://__bridge_loaded__/. The app answers an async call (one that returns
// "async_callback_key_N") through _onAsyncFuncResult, and runs its own calls through
// _callJsFuncWithResult, handing a wanted result back to __onResponseJSResult.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    window.WebViewJavascriptBridge = {
        // call("searchDB", {sql: "..."}, function (result) {...}) on the app's _android_js_obj_;
        // params undefined for a method without them. An async call answers later.
        call: function (method, params, callback) {
            var app = window._android_js_obj_;
            var result = params === undefined ? app[method]() : app[method](JSON.stringify(params));
            if (typeof result === "string" && result.indexOf("async_callback_key_") === 0) {
                callbacks[result] = callback;
            } else if (callback) {
                callback(result);
            }
        },
        _onAsyncFuncResult: function (result) {
            var callback = callbacks[result.key];
            delete callbacks[result.key];
            if (callback) {
                callback(result.data);
            }
        },
        _callJsFuncWithResult: function (msg) {
            var result = (0, eval)(msg.jsFunc);
            if (msg.clientCallbackUniqueId > 0) {
                window._android_js_obj_.__onResponseJSResult(msg.clientCallbackUniqueId,
                    result === undefined ? "" : String(result));
            }
        }
    };
    document.dispatchEvent(new Event("WebViewJavascriptBridgeReady"));
})();
