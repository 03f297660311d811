// placeholder bridge script for the web views
(function () {
    if (window.WebViewJavascriptBridge) { return; }
    window.WebViewJavascriptBridge = {};
})();
