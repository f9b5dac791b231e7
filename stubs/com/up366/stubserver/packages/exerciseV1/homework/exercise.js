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

function elements(xml) {
    var doc = new DOMParser().parseFromString(xml || "<elements/>", "text/xml");
    return Array.prototype.slice.call(doc.getElementsByTagName("element"));
}

// The questions of a paper (an element each, with its text and options).
function showPaper(xml) {
    show(elements(xml).map(function (e) {
        var id = e.getAttribute("id"), text = e.getElementsByTagName("question_text")[0];
        return "<p>" + (text ? text.textContent : "") + "</p>" +
            Array.prototype.map.call(e.querySelectorAll(":scope > options > option"), function (o) {
                return "<label><input type=radio name=" + id + " value=" + o.getAttribute("id") + "> " + o.textContent + "</label>";
            }).join("");
    }).join("") || "<p>" + JSON.stringify(params) + "</p>");
}

// The ids of the questions answered as the standard answers say.
function rightIds(answerXml) {
    return elements(answerXml).filter(function (e) {
        var input = document.querySelector("input[name='" + e.getAttribute("id") + "']:checked");
        return input && input.value === e.getElementsByTagName("answers")[0].textContent;
    }).map(function (e) {
        return e.getAttribute("id");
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
