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
  "questionId": "s1",
  "mp3": "ch-0/media/s1.mp3",
  "delay": "0:02.000",
  "display": "1"
 }
]
