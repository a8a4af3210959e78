/*
 * Mutable holder for a single trade order, carrying order, member, payment, invoice, store and
 * display fields through plain getters and setters with no logic between them. Most values,
 * amounts included, are kept as Strings; only PayPrice and TotalPoint are doubles. Nothing is
 * validated or converted, so nulls and malformed text pass through as given, and fields may be set
 * in any order. Callers that do arithmetic on amounts must parse the String fields themselves.
 */
package com.meldalor.yibubu.entity;

/**********************************************
 *
 * 交易单详情
 **********************************************/

public class TranstrationOrdersInfo {

    private String AppTpl;
    private String OrderId;
    private String MemberId;
    private String Recharge;
    private String PayMethod;
    private String Title;
    private String PayType;
    /**
     * TotalPrice and Balance are Strings while PayPrice is a double, so comparing or adding them
     * first needs parsing, which this class does not do.
     */
    private String TotalPrice;
    private String Balance;
    /**
     * A primitive double, so an order whose PayPrice was never set reads 0.0, indistinguishable
     * from a real zero payment.
     */
    private double PayPrice;
    private String ProductId;
    /**
     * Point is a String while TotalPoint is a double; the two are stored independently and nothing
     * here derives one from the other.
     */
    private String Point;
    private String CurriculumId;
    private String CurriculumName;
    private String PayAccount;
    private String OutPayOrderNo;
    private String QrcodeInfo;
    private String PayApiOrderId;
    /**
     * Status and IsInvoice take any String; no set of allowed values is enforced here, so checks
     * on them belong to the callers.
     */
    private String Status;
    private String IsInvoice;
    private String InvoiceAppleTime;
    private String AddTime;
    private String EditTime;
    private String PayTime;
    private String ErrMsg;
    private String TradeNo;
    private String SdkData;
    private String StoreId;
    private String SystemId;
    private String Mobile;
    private String NickName;
    private String RealName;
    private String StoreName;
    /**
     * Defaults to 0.0 when unset, like PayPrice.
     */
    private double TotalPoint ;

    public String getAppTpl() {
        return AppTpl;
    }

    /**
     * The unqualified assignment works only because the parameter appTpl differs in case from the
     * field AppTpl; renaming the parameter to AppTpl would assign it to itself and leave the field
     * unchanged.
     */
    public void setAppTpl(String appTpl) {
        AppTpl = appTpl;
    }

    /**
     * Declared between methods; Java allows fields anywhere in the class body, so this placement
     * changes nothing at runtime.
     */
    private String ImgUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String MemberId) {
        this.MemberId = MemberId;
    }

    public String getRecharge() {
        return Recharge;
    }

    public void setRecharge(String Recharge) {
        this.Recharge = Recharge;
    }

    public String getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(String PayMethod) {
        this.PayMethod = PayMethod;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String PayType) {
        this.PayType = PayType;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String TotalPrice) {
        this.TotalPrice = TotalPrice;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }

    public double getPayPrice() {
        return PayPrice;
    }

    public void setPayPrice(double PayPrice) {
        this.PayPrice = PayPrice;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String Point) {
        this.Point = Point;
    }

    public String getCurriculumId() {
        return CurriculumId;
    }

    public void setCurriculumId(String CurriculumId) {
        this.CurriculumId = CurriculumId;
    }

    public String getCurriculumName() {
        return CurriculumName;
    }

    /**
     * Same case-dependent assignment as setAppTpl: the lowercase parameter is what lets the bare
     * name CurriculumName refer to the field.
     */
    public void setCurriculumName(String curriculumName) {
        CurriculumName = curriculumName;
    }

    public String getPayAccount() {
        return PayAccount;
    }

    public void setPayAccount(String PayAccount) {
        this.PayAccount = PayAccount;
    }

    public String getOutPayOrderNo() {
        return OutPayOrderNo;
    }

    public void setOutPayOrderNo(String OutPayOrderNo) {
        this.OutPayOrderNo = OutPayOrderNo;
    }

    public String getQrcodeInfo() {
        return QrcodeInfo;
    }

    public void setQrcodeInfo(String QrcodeInfo) {
        this.QrcodeInfo = QrcodeInfo;
    }

    public String getPayApiOrderId() {
        return PayApiOrderId;
    }

    public void setPayApiOrderId(String PayApiOrderId) {
        this.PayApiOrderId = PayApiOrderId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getIsInvoice() {
        return IsInvoice;
    }

    public void setIsInvoice(String IsInvoice) {
        this.IsInvoice = IsInvoice;
    }

    public String getInvoiceAppleTime() {
        return InvoiceAppleTime;
    }

    public void setInvoiceAppleTime(String InvoiceAppleTime) {
        this.InvoiceAppleTime = InvoiceAppleTime;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getEditTime() {
        return EditTime;
    }

    public void setEditTime(String EditTime) {
        this.EditTime = EditTime;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String PayTime) {
        this.PayTime = PayTime;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String TradeNo) {
        this.TradeNo = TradeNo;
    }

    public String getSdkData() {
        return SdkData;
    }

    public void setSdkData(String SdkData) {
        this.SdkData = SdkData;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getSystemId() {
        return SystemId;
    }

    public void setSystemId(String SystemId) {
        this.SystemId = SystemId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public double getTotalPoint() {
        return TotalPoint;
    }

    /**
     * Again relies on totalPoint and TotalPoint differing only in case to reach the field without
     * this.
     */
    public void setTotalPoint(double totalPoint) {
        TotalPoint = totalPoint;
    }
}
