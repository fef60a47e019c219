package com.dalrozo.editlibrary.display

import android.view.MotionEvent
import android.view.View

/**
 * 그리기 외의 상호작용은 이 클래스를 구현해서 사용해야한다.
 */
interface InteractiveProvider {
    // view set onTouchListener 로 이벤트 리스너 등록
    // 제스처(길게누름, 스크롤 등)를 처리하는 코드를 사용하려면 이 메서드의 리턴값이 false 여야 합니다.
    // 제스처 처리를 가로채서 offset 등이 정상적으로 동작 하지 않음
    // GestureListener 로 처리 할 수 없다.
    fun onTouch(view: View, motionEvent: MotionEvent?): Boolean
}
