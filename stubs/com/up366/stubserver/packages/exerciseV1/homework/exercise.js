// The shared script of the exercise pages: the page's parameters and paper from the app, the
// learner's answers submitted at the end.
var app = window._android_js_obj_;
var params = JSON.parse(app.getPageParams()).data;
var paper = JSON.parse(app.loadPaperData()).data;
Object.keys(paper).forEach(function (key) {
    paper[key] = decodeURIComponent(escape(atob(paper[key])));
});
var started = Date.now();

function show(html) {
    document.getElementById("paper").innerHTML = html;
}

function answerXml() {
    var xml = "<elements>";
    document.querySelectorAll("input:checked").forEach(function (input) {
        xml += '<element id="' + input.name + '" answer="' + input.value + '"/>';
    });
    return xml + "</elements>";
}

function submit(score) {
    app.submitAnswerData(JSON.stringify({
        uploadId: params.testId || params.taskId || "",
        type: "submit",
        data: JSON.stringify({userAnswerXmlStr: answerXml(), markDataXmlStr: "", duration: Date.now() - started, score: score})
    }));
}
