document.getElementById("page").innerHTML = '<p>Listen and choose: which one is yellow?</p>' +
    '<label><input type="radio" name="a" value="banana"> banana</label>' +
    '<label><input type="radio" name="a" value="apple"> apple</label>';
window.pageScore = function () {
    var a = document.querySelector("input:checked");
    return a && a.value === "banana" ? 100 : 0;
};
