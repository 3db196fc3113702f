/*
 * Serializable holder for one sales-return item: product, order, price, counts and free-text
 * fields, plus lists of return notes. It is a plain bean with setters and getters and no logic
 * beyond its defaults. State and score start as the string "0", and items starts as an empty list;
 * these three setters reject null.
 */
package app.salesreturn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Serializable, so it can be passed whole between Android components; every field's runtime value
 * has to be serializable for that to work.
 */
public final class ReturnItemData implements Serializable {
   private int amount;
   private String brand;
   private String comment;
   private String imageUrl;
   /**
    * Unlike items, this list has no default and stays null until setImages is called.
    */
   private ArrayList<ReturnNote> images;
   /**
    * Starts as an empty list and has no setter in this class, so it keeps that value.
    */
   private List<String> imagePaths;
   private String itemName;
   private List<ReturnNote> items;
   private String message;
   private String note;
   private String orderNo;
   private String price;
   private String productId;
   private int quantity;
   private String reason;
   private String remark;
   private String score;
   private String serial;
   private String state;
   private String status;
   private String time;
   private String thumbnailUrl;
   private String title;
   private int totalCount;
   private int unitCount;

   /**
    * Defaults give the non-null fields a value: "0" for state and score, and empty lists for items
    * and imagePaths; every other field starts as null or 0.
    */
   public ReturnItemData() {
      List<ReturnNote> emptyItems = CollectionsKt.emptyList();
      this.state = "0";
      this.score = "0";
      this.items = emptyItems;
      this.imagePaths = CollectionsKt.emptyList();
   }

   public final void setProductId(String productId) {
      this.productId = productId;
   }

   public final void setThumbnailUrl(String thumbnailUrl) {
      this.thumbnailUrl = thumbnailUrl;
   }

   public final void setStatus(String status) {
      this.status = status;
   }

   public final void setItemName(String itemName) {
      this.itemName = itemName;
   }

   public final void setBrand(String brand) {
      this.brand = brand;
   }

   /**
    * Passing null throws through Intrinsics instead of storing it, so getState never returns null.
    */
   public final void setState(String state) {
      Intrinsics.checkNotNullParameter(state, "<set-?>");
      this.state = state;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setPrice(String price) {
      this.price = price;
   }

   public final void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
   }

   public final void setComment(String comment) {
      this.comment = comment;
   }

   public final void setQuantity(int quantity) {
      this.quantity = quantity;
   }

   public final void setTotalCount(int totalCount) {
      this.totalCount = totalCount;
   }

   public final void setRemark(String remark) {
      this.remark = remark;
   }

   /**
    * Null is refused here too, keeping the "0" default or a caller-supplied string.
    */
   public final void setScore(String score) {
      Intrinsics.checkNotNullParameter(score, "<set-?>");
      this.score = score;
   }

   /**
    * Null is refused; an empty list is accepted and replaces the default.
    */
   public final void setItems(List<ReturnNote> items) {
      Intrinsics.checkNotNullParameter(items, "<set-?>");
      this.items = items;
   }

   public final void setNote(String note) {
      this.note = note;
   }

   public final void setOrderNo(String orderNo) {
      this.orderNo = orderNo;
   }

   public final void setAmount(int amount) {
      this.amount = amount;
   }

   public final void setUnitCount(int unitCount) {
      this.unitCount = unitCount;
   }

   /**
    * May return null when setImages was never called or was given null, so callers have to check
    * before using it.
    */
   public final ArrayList<ReturnNote> getImages() {
      return this.images;
   }

   public final String getMessage() {
      return this.message;
   }

   public final String getReason() {
      return this.reason;
   }

   public final String getProductId() {
      return this.productId;
   }

   public final String getStatus() {
      return this.status;
   }

   public final String getItemName() {
      return this.itemName;
   }

   public final String getBrand() {
      return this.brand;
   }

   public final String getState() {
      return this.state;
   }

   public final String getPrice() {
      return this.price;
   }

   public final String getImageUrl() {
      return this.imageUrl;
   }

   public final String getComment() {
      return this.comment;
   }

   public final int getQuantity() {
      return this.quantity;
   }

   public final int getTotalCount() {
      return this.totalCount;
   }

   public final String getRemark() {
      return this.remark;
   }

   public final String getScore() {
      return this.score;
   }

   /**
    * Never null: it is either the empty default or a list passed to setItems.
    */
   public final List<ReturnNote> getItems() {
      return this.items;
   }

   public final String getNote() {
      return this.note;
   }

   public final String getOrderNo() {
      return this.orderNo;
   }

   public final int getAmount() {
      return this.amount;
   }

   public final int getUnitCount() {
      return this.unitCount;
   }

   public final String getThumbnailUrl() {
      return this.thumbnailUrl;
   }

   public final void setImages(ArrayList<ReturnNote> images) {
      this.images = images;
   }

   public final void setMessage(String message) {
      this.message = message;
   }

   /**
    * Serial and time only have setters in this class.
    */
   public final void setSerial(String serial) {
      this.serial = serial;
   }

   public final void setTime(String time) {
      this.time = time;
   }

   public final void setReason(String reason) {
      this.reason = reason;
   }
}
