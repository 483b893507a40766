package app.cylania.videoclass.control.classdata.data

/**
 * 객체 생성 여부 콜백 함수
 */
interface OnObjectCreateCallback {
    /**
     * 새로운 객체가 생성 되었을 때
     */
    fun onNewObject()
}
