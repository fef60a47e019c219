/*
 * Declares the app's HTTP endpoints as a Retrofit interface, grouped into login, the current user,
 * habit boards, forum posts on a board and replies on a post. Each method only builds a Call, and
 * nothing is sent until the caller runs execute or enqueue on it. Every path is resolved against
 * the base URL of the Retrofit instance that creates the implementation. List endpoints take page
 * and size query values and return a BoardContainData wrapper. Single-item endpoints return the
 * item type, marked nullable where no body may come back. The interface itself keeps no state.
 */
package com.dalrozo.treeofhabit.http.service

import com.dalrozo.treeofhabit.http.data.BoardContainData
import com.dalrozo.treeofhabit.http.data.HabitBoardDetailData
import com.dalrozo.treeofhabit.http.data.HabitBoardListData
import com.dalrozo.treeofhabit.http.data.HabitForumBoardListData
import com.dalrozo.treeofhabit.http.data.HabitForumDetailData
import com.dalrozo.treeofhabit.http.data.LoginTokenData
import com.dalrozo.treeofhabit.http.data.ReplyListData
import com.dalrozo.treeofhabit.http.data.UserInfoData

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Bodies are sent as form fields only on methods marked FormUrlEncoded, which Retrofit requires
 * for any Field parameter. changeNickname and editBoardHabitForum instead put their text in the
 * query string, so it is URL-encoded into the address. The size parameters default to 10 for
 * Kotlin callers, so habitList(2) asks for page=2&size=10. A Path value such as boardHabitIdx 7
 * turns board/habit/{boardHabitIdx}/bookmark into board/habit/7/bookmark. Bookmark and good
 * actions use POST to add and DELETE on the same path to undo. For habitIdxList[], Retrofit writes
 * one field per list element, and a null list leaves the field out.
 */
interface HabitService {

    /**
     * 로그인 API
     */
    @FormUrlEncoded
    @POST("auth/login")
    fun login(@Field("certificate") certificate: String): Call<LoginTokenData>

    /*****************************************************************************
     * 유저
     *****************************************************************************/

    /**
     * 내 정보 확인
     */
    @GET("user/me")
    fun myInfo(): Call<UserInfoData?>

    /**
     * 닉네임 변경
     */
    @PUT("user/nickname")
    fun changeNickname(@Query("nickname") nickname: String): Call<UserInfoData?>

    /*****************************************************************************
     * 보드
     *****************************************************************************/

    /**
     * 보드 리스트 가져오기
     */
    @GET("board/habit")
    fun habitList(@Query("page") page: Int,
                  @Query("size") size: Int = 10): Call<BoardContainData<HabitBoardListData>>

    /**
     * 보드 추가 요청
     */
    @FormUrlEncoded
    @POST("board/habit")
    fun writeBoardHabit(@Field("title") title: String): Call<HabitBoardListData?>

    /**
     * 보드 상세 정보 가져오기
     */
    @GET("board/habit/{boardHabitIdx}")
    fun habitDetail(@Path(value = "boardHabitIdx") boardHabitIdx: Int): Call<HabitBoardDetailData?>

    /**
     * 보드 북마크하기
     */
    @POST("board/habit/{boardHabitIdx}/bookmark")
    fun bookmark(@Path(value = "boardHabitIdx") boardHabitIdx: Int): Call<HabitBoardListData?>

    /**
     * 보드 북마크 취소하기
     */
    @DELETE("board/habit/{boardHabitIdx}/bookmark")
    fun unBookmark(@Path(value = "boardHabitIdx") boardHabitIdx: Int): Call<HabitBoardListData?>

    /*****************************************************************************
     * 포럼
     *****************************************************************************/

    /**
     * 포럼 리스트 가져오기
     */
    @GET("board/habit/{boardHabitIdx}/forum")
    fun habitForumList(@Path(value = "boardHabitIdx") boardHabitIdx: Int,
                       @Query("page") page: Int,
                       @Query("size") size: Int = 10): Call<BoardContainData<HabitForumBoardListData>>

    /**
     * 포럼 추가하기
     */
    @FormUrlEncoded
    @POST("board/habit/forum")
    fun writeBoardHabitForum(@Field("message") message: String,
                             @Field("habitIdxList[]") habitIdxList: List<Int>? = null
    ): Call<HabitForumDetailData?>

    /**
     * 포럼 가져오기
     */
    @GET("board/habit/forum/{boardHabitForumIdx}")
    fun habitForumDetail(@Path(value = "boardHabitForumIdx") boardHabitForumIdx: Int): Call<HabitForumDetailData?>

    /**
     * 포럼 수정하기
     */
    @PUT("board/habit/forum/{boardHabitForumIdx}")
    fun editBoardHabitForum(@Path(value = "boardHabitForumIdx") boardHabitForumIdx: Int,
                            @Query("message") message: String): Call<HabitForumDetailData?>

    /**
     * 포럼 삭제하기
     */
    @DELETE("board/habit/forum/{boardHabitForumIdx}")
    fun deleteBoardHabitForum(@Path(value = "boardHabitForumIdx") boardHabitForumIdx: Int): Call<Unit?>

    /**
     * 포럼 좋아요하기
     */
    @POST("board/habit/forum/{boardHabitForumIdx}/good")
    fun goodHabitForum(@Path(value = "boardHabitForumIdx") boardHabitForumIdx: Int): Call<HabitForumDetailData?>

    /**
     * 포럼 좋아요 취소하기
     */
    @DELETE("board/habit/forum/{boardHabitForumIdx}/good")
    fun unGoodHabitForum(@Path(value = "boardHabitForumIdx") boardHabitForumIdx: Int): Call<HabitForumDetailData?>

    /*****************************************************************************
     * 댓글
     *****************************************************************************/

    /**
     * 댓글 리스트 가져오기
     */
    @GET("board/habit/forum/{boardHabitForumIdx}/reply")
    fun replyList(@Path(value = "boardHabitForumIdx") boardHabitForumIdx: Int,
                  @Query("page") page: Int,
                  @Query("size") size: Int = 10): Call<BoardContainData<ReplyListData>>

    /**
     * 댓글 쓰기
     */
    @FormUrlEncoded
    @POST("board/habit/forum/{boardHabitForumIdx}/reply")
    fun writeReply(@Path(value = "boardHabitForumIdx") boardHabitForumIdx: Int,
                   @Field("message") message: String): Call<ReplyListData?>

    /**
     * 댓글 삭제하기
     */
    @DELETE("board/habit/forum/reply/{replyIdx}")
    fun deleteReply(@Path(value = "replyIdx") replyIdx: Int): Call<Unit?>

    /**
     * 댓글 좋아요하기
     */
    @POST("board/habit/forum/reply/{replyIdx}/good")
    fun goodReply(@Path(value = "replyIdx") replyIdx: Int): Call<ReplyListData?>

    /**
     * 댓글 좋아요 취소하기
     */
    @DELETE("board/habit/forum/reply/{replyIdx}/good")
    fun unGoodReply(@Path(value = "replyIdx") replyIdx: Int): Call<ReplyListData?>
}
