// The shared script of the exercise pages: the page's parameters and paper from the app, the
// learner's answers submitted at the end. A page whose paper the app does not hold (weak training,
// the notebooks) asks the server for it through the app (hwObj.httpRequest); the answer comes back
// to onHttpResponse, base64.
var app = window._android_js_obj_;
var hw = window.hwObj;
var params = JSON.parse(app.getPageParams()).data;
var paper = JSON.parse(app.loadPaperData()).data;
Object.keys(paper).forEach(function (key) {
    paper[key] = decodeURIComponent(escape(atob(paper[key])));
});
var started = Date.now();
var waiting = {};
hw.register("httpresponse", "onHttpResponse");

function request(url, data, then) {
    var id = String(Math.random());
    waiting[id] = then || function () {};
    hw.httpRequest(JSON.stringify({sessionId: id, url: url, data: data, async: false}));
}

function onHttpResponse(id, body) {
    waiting[id](JSON.parse(decodeURIComponent(escape(atob(body)))).data);
}

function show(html) {
    document.getElementById("paper").innerHTML = html;
}

// The questions of a paper, each with choices A and B.
function showPaper(xml) {
    var questions = (xml || "").match(/<question [^>]*>/g) || [];
    show(questions.map(function (q) {
        var id = q.match(/id="([^"]*)"/)[1], text = q.match(/text="([^"]*)"/)[1];
        return "<p>" + text + "</p><label><input type=radio name=" + id + " value=A> A</label>" +
            "<label><input type=radio name=" + id + " value=B> B</label>";
    }).join("") || "<p>" + JSON.stringify(params) + "</p>");
}

// The ids of the questions answered as the standard answers say.
function rightIds(answerXml) {
    return ((answerXml || "").match(/<element [^>]*>/g) || []).filter(function (e) {
        var id = e.match(/id="([^"]*)"/)[1], answer = e.match(/answer="([^"]*)"/)[1];
        var input = document.querySelector("input[name='" + id + "']:checked");
        return input && input.value === answer;
    }).map(function (e) {
        return e.match(/id="([^"]*)"/)[1];
    });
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
