document.getElementById("page").innerHTML = '<p>Look and say: a red apple.</p>' +
    '<input id="answer" placeholder="apple">';
window.pageScore = function () {
    return document.getElementById("answer").value.trim() === "apple" ? 100 : 0;
};
