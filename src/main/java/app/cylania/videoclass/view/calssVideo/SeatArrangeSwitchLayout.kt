package app.cylania.videoclass.view.calssVideo
