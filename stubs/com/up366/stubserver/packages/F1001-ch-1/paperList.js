[
 {
  "flag": 0,
  "questionId": "",
  "mp3": "intro.mp3",
  "delay": "0:01.000",
  "display": "0"
 },
 {
  "flag": 1,
  "questionId": "q1",
  "mp3": "ch-1/media/q1.mp3",
  "delay": "0:02.000",
  "display": "1"
 },
 {
  "flag": 1,
  "questionId": "q2",
  "mp3": "ch-1/media/q2.mp3",
  "delay": "0:02.000",
  "display": "1"
 }
]
