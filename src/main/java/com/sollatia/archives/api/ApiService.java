/*
 * Declares the server endpoints as a Retrofit interface that Api turns into a live client. Each
 * method becomes one HTTP call: Gson maps its JSON response into the named bean, and RxJava emits
 * the result as an Observable. Requests are built only from annotations. GETs use query maps, POST
 * and PUT use form fields, uploads use named multipart parts, and the DELETE calls put their ids
 * in the query string. No call runs until its Observable is subscribed, and each call passes
 * through the header interceptor and timeouts configured in Api.
 */
package com.sollatia.archives.api;

import com.sollatia.archives.bean.AddressInfoBean;
import com.sollatia.archives.bean.AdvBean;
import com.sollatia.archives.bean.ArchivesListBean;
import com.sollatia.archives.bean.ArchivesNewsBean;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.CheckPhoneBean;
import com.sollatia.archives.bean.ContractsListBean;
import com.sollatia.archives.bean.DirListBean;
import com.sollatia.archives.bean.DownloadArchivesListBean;
import com.sollatia.archives.bean.HealthArchivesBean;
import com.sollatia.archives.bean.HomeHotNewsBean;
import com.sollatia.archives.bean.InputInsertBean;
import com.sollatia.archives.bean.LoginBean;
import com.sollatia.archives.bean.MechanisListBean;
import com.sollatia.archives.bean.MemorandumListBean;
import com.sollatia.archives.bean.MineAddressListBean;
import com.sollatia.archives.bean.MineInfoBean;
import com.sollatia.archives.bean.MineQuestionBean;
import com.sollatia.archives.bean.MineUpdateListBean;
import com.sollatia.archives.bean.PhotoListBean;
import com.sollatia.archives.bean.RegistBean;
import com.sollatia.archives.bean.STSinfoBean;
import com.sollatia.archives.bean.SearchNewsBean;
import com.sollatia.archives.bean.SeeQuestionBean;
import com.sollatia.archives.bean.UpdateContractsBean;
import com.sollatia.archives.bean.UploadPhotoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * 获取用户信息
     */
    @GET("/api/home/userInfo")
    Observable<MineInfoBean> getMineInfo();

    /**
     * 注册接口(获取验证码)
     */
    @GET("/api/captcha/send")
    Observable<RegistBean> getCode(@QueryMap Map<String, String> map);

    /**
     * 注册接口(注册)
     */
    @FormUrlEncoded
    @POST("/api/user/register")
    Observable<LoginBean> regist(@FieldMap Map<String, String> map);

    /**
     * 找回密码(输入手机号，初次验证)
     */
    @GET("/api/user/checkCode")
    Observable<CheckPhoneBean> checkPhone(@QueryMap Map<String, String> map);

    /**
     * 找回密码(输入手机号，再次验证)
     */
    @GET("/api/user/reCheckCode")
    Observable<RegistBean> checkCode(@QueryMap Map<String, String> map);

    /**
     * 找回密码--修改密码
     */
    @FormUrlEncoded
    @PUT("/api/user/upPassword")
    Observable<RegistBean> setPssword(@FieldMap Map<String, String> map);


    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<LoginBean> login(@FieldMap Map<String, String> map);


    /**
     * 登出
     */
    @PUT("/api/user/signOut")
    Observable<BaseBean> logout();

    /**
     * 获取资讯内容列表
     */
    @FormUrlEncoded
    @POST("/v1/article/index")
    Observable<ArchivesNewsBean> getArchivesNews(@FieldMap Map<String, String> map);

    /**
     * 查找资讯
     */
    @FormUrlEncoded
    @POST("/v1/article/search")
    Observable<SearchNewsBean> searchNews(@FieldMap Map<String, String> map);

    /**
     * 获取便签列表
     */
    @GET("/api/memorandum/getMemorandum")
    Observable<MemorandumListBean> getMemorandumList(@QueryMap Map<String, String> map);

    /**
     * 获取机构列表
     */
    @GET("/api/archives/mechanismList")
    Observable<MechanisListBean> getMechanisList();

    /**
     * 新增上传目录
     */
    @FormUrlEncoded
    @POST("/api/archives/createFolder")
    Observable<BaseBean> creatArchivesDir(@FieldMap Map<String, String> map);

    /**
     * 上传档案列表
     */
    @GET("/api/archives/folderList")
    Observable<ArchivesListBean> getArchivesUploadList(@QueryMap Map<String, String> map);

    /**
     * 档案上传下载记录
     */
    @GET("/api/archives/resultsList")
    Observable<DownloadArchivesListBean> getDownloadListInfo(@QueryMap Map<String, String> map);

    /**
     * 创建档案数据
     */
    @FormUrlEncoded
    @POST("/api/archives/info")
    Observable<BaseBean> creatArchives(@FieldMap Map<String, String> map);

    /**
     * 更改档案名称接口
     */
    @FormUrlEncoded
    @PUT("/api/archives/renameFile")
    Observable<BaseBean> renameFile(@FieldMap Map<String, String> map);

    /**
     * 档案上传文件数据到库里面
     */
    @FormUrlEncoded
    @POST("/api/archives/addFile")
    Observable<BaseBean> uploadPhoto2(@FieldMap Map<String, String> map);

    /**
     * 获取档案详情
     */
    @GET("/api/archives/info")
    Observable<HealthArchivesBean> getArchivesInfo();

    /**
     * 档案信息--录入资料
     */
    @GET("/api/archives/getPresentation")
    Observable<InputInsertBean> inputInsertInfo(@QueryMap Map<String, String> map);

    /**
     * 获取STS上传凭证信息
     */
    @GET("/api/callback/sts")
    Observable<STSinfoBean> getSTSinfo();

    /**
     * 删除健康档案图片
     *
     * @param id 要删除的文件id
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/api/archives/delFile")
    Observable<BaseBean> deletePhoto(@Query("id") String id);

    /**
     * 设置通讯录同步状态
     */
    @FormUrlEncoded
    @PUT("/api/addressbook/synchronize")
    Observable<BaseBean> setStatues(@Field("status") String status);

    /**
     * 增添通讯录条目
     */
    @FormUrlEncoded
    @POST("/api/addressbook/addressBook")
    Observable<UpdateContractsBean> updateAddressBook(@FieldMap Map<String, String> map);


    /**
     * 获取个人文件列表
     */
    @GET("/api/userFolder/folderList")
    Observable<DirListBean> getDirList(@QueryMap Map<String, String> map);

    /**
     * 获取文件夹内部的文档图片列表
     */
    @GET("/api/userFolder/fileList")
    Observable<PhotoListBean> getPhotoList(@QueryMap Map<String, String> map);

    /**
     * 删除多个文件文档接口
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/api/userFolder/delFiles")
    Observable<BaseBean> delFiles(@Query("ids") String id);

    /**
     * 删除文件夹接口
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/api/userFolder/delFolder")
    Observable<BaseBean> deleteDir(@Query("id") String id);

    /**
     * 删除单个文件接口
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/api/userFolder/delFile")
    Observable<BaseBean> delFile(@Query("id") String id);

    /**
     * 创建新文件夹
     */
    @FormUrlEncoded
    @POST("/api/userFolder/createFolder")
    Observable<BaseBean> crearDir(@FieldMap Map<String, String> map);

    /**
     * 设置私密空间密码
     */
    @FormUrlEncoded
    @POST("/api/userFolder/privacyPw")
    Observable<BaseBean> setPrivatePass(@Field("password") String pass);

    /**
     * 验证私密空间密码
     */
    @GET("/api/userFolder/privacyPw")
    Observable<BaseBean> checkPrivatePass(@Query("password") String pass);

    /**
     * 个人文档上传新图片
     */
    @FormUrlEncoded
    @POST("/api/userFolder/addFile/")
    Observable<BaseBean> updateFile2(@FieldMap Map<String, String> map);

    /**
     * 移动文件
     */
    @FormUrlEncoded
    @POST("/api/userFolder/moveFile")
    Observable<BaseBean> moveFiles(@FieldMap Map<String, String> map);


    /**
     * 批量删除上传更新列表
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/api/transmission/delUpLog")
    Observable<BaseBean> deleteTrans(@Query("ids") String id);

    /**
     * 设置目标文件夹列表
     */
    @GET("/api/userFolder/UserfolderList")
    Observable<BaseBean<List<DirListBean.DataBean.ListBean>>> getSetDirs(@Query("folderId") String id, @Query("type") String type);

    /**
     * 检测手机是否存在
     */
    @GET("/api/home/checkPhone")
    Observable<BaseBean> checkBindPhone(@QueryMap Map<String, String> map);

    /**
     * 验证密保问题
     */
    @GET("/api/home/checkQuestion")
    Observable<BaseBean> checkQuestion(@QueryMap Map<String, String> map);

    /**
     * 绑定新的手机号
     */
    @FormUrlEncoded
    @PUT("/api/home/upPhone")
    Observable<BaseBean> bindNewPhone(@FieldMap Map<String, String> map);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @PUT("/api/home/upPassword")
    Observable<BaseBean> changePassword(@FieldMap Map<String, String> map);

    /**
     * 查看已设置的密保问题
     */
    @GET("/api/home/userQuestion")
    Observable<SeeQuestionBean> getSeeQuestion();

    /**
     * 获取所有密保问题
     */
    @GET("/api/home/question")
    Observable<MineQuestionBean> getQuestionList();

    /**
     * 添加密保问题
     */
    @FormUrlEncoded
    @POST("/api/home/question")
    Observable<BaseBean> saveQuestion(@FieldMap Map<String, String> map);

    /**
     * 上传修改记录
     */
    @GET("/api/transmission/upLogList")
    Observable<MineUpdateListBean> getMineUpdateList(@QueryMap Map<String, String> map);

    /**
     * 地址列表
     */
    @GET("/api/home/addressList")
    Observable<MineAddressListBean> getAddressList(@QueryMap Map<String, String> map);

    /**
     * 添加地址
     */
    @FormUrlEncoded
    @POST("/api/home/address")
    Observable<BaseBean> mineAddAddress(@FieldMap Map<String, String> map);

    /**
     * 设置默认地址
     */
    @FormUrlEncoded
    @PUT("/api/home/address")
    Observable<BaseBean> mineSetAddress(@FieldMap Map<String, String> map);

    /**
     * 删除地址
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/api/home/address")
    Observable<BaseBean> mineDeleteAddress(@Query("address_id") String id);

    /**
     * 获取地址详情
     */
    @GET("/api/home/addressDetail/{id}")
    Observable<AddressInfoBean> getAddressInfo(@Path("id") String id);

    /**
     * 添加便签文件
     */
    @FormUrlEncoded
    @POST("/api/memorandum/addMemorandum")
    Observable<BaseBean> addMemeorandum(@FieldMap Map<String, String> map);

    /**
     * 删除便签
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/api/memorandum/delMemorandum")
    Observable<BaseBean> deleteMemorandum(@Query("id") String id);

    /**
     * 获取通讯录列表
     */
    @GET("/api/addressbook/getAddressBook")
    Observable<ContractsListBean> getContractsList(@QueryMap Map<String, String> map);


    /**
     * 检测用户剩余空间
     */
    @FormUrlEncoded
    @POST("/api/file/checkSpace?useSpace")
    Observable<BaseBean> checkUseSpace(@FieldMap Map<String, String> map);

    /**
     * 上传文件的两种方法
     */

    @Multipart
    @POST("/api/file/upload/")
    Observable<UploadPhotoBean> uploadPhoto(@Part("folderId") RequestBody folderId, @Part MultipartBody.Part img, @Part("flag") RequestBody flagId, @Part("fileUrl") RequestBody disabled);

    /**
     * Both uploadPhoto overloads post multipart data to the same endpoint. Java picks between them
     * by argument count: five arguments here, four above. This one adds a "description" part. Part
     * names come from the annotations, not the parameter names, so "type" is sent as "description"
     * and "disabled" as "fileUrl". The MultipartBody.Part argument has no name in its annotation
     * because the part carries its own Content-Disposition name and filename. Both paths end in
     * "/", and that trailing slash is sent unchanged in the request URL.
     */
    @Multipart
    @POST("/api/file/upload/")
    Observable<UploadPhotoBean> uploadPhoto(@Part("description") RequestBody type, @Part("folderId") RequestBody folderId, @Part MultipartBody.Part img, @Part("flag") RequestBody flagId, @Part("fileUrl") RequestBody disabled);

    /**
     * 获取广告信息
     */
    @GET("/api/ad/list")
    Observable<AdvBean> getAdv(@Query("tab") String tab);

    /**
     * 获取首页热门资讯
     */
    @GET("/v1/article/hotNews")
    Observable<HomeHotNewsBean> getHomeHotNews();
}
