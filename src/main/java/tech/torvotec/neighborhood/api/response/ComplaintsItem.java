/*
 * Holds one complaint record as Gson maps it from JSON, with each annotated field tied to a
 * snake_case key and each accessor only reading or writing its field. Gson fills the fields
 * directly by reflection, so parsing never goes through the setters, and a key absent from the
 * JSON leaves a String null and an int or float at 0. Three fields carry no SerializedName and
 * fall back to Gson's naming policy. Implementing Serializable lets Java object serialization
 * write an instance, provided the CommentsItem elements in comments are serializable too.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplaintsItem implements Serializable {

	@SerializedName("summary")
	private String summary;

	@SerializedName("support_file_realpath")
	private String supportFileRealpath;

	@SerializedName("description")
	private String description;

	/**
	 * createdAt, updatedAt and the open and close datetimes below are kept as raw strings, and
	 * nothing in this class parses or checks their format.
	 */
	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("update_from_management")
	private String updateFromManagement;

	@SerializedName("open_datetime")
	private String openDatetime;

	@SerializedName("wing_flat_id")
	private String wingFlatId;

	@SerializedName("complaint_type")
	private String complaintType;

	@SerializedName("society_id")
	private String societyId;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("created_by_person")
	private String createdByPerson;

	@SerializedName("updated_by_person")
	private String updatedByPerson;

	@SerializedName("support_file_type")
	private String supportFileType;

	@SerializedName("close_datetime")
	private String closeDatetime;

	@SerializedName("eta_resolution")
	private String etaResolution;

	/**
	 * id, solutionAccepted and serviceRating are primitives, so a JSON value that is not a whole
	 * number makes Gson fail to parse, and a missing key reads back as 0 rather than as absent.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("solution_accepted")
	private int solutionAccepted;

	@SerializedName("service_rating")
	private int serviceRating;

	@SerializedName("support_file_url")
	private String supportFileUrl;

	@SerializedName("status")
	private String status;

	@SerializedName("complaint_by")
	private String complaintBy;

	/**
	 * The getter returns the very list that was parsed or set, so changes made through it change
	 * this item; it is null when the key is missing.
	 */
	@SerializedName("comments")
	private List<CommentsItem> comments;

	/**
	 * comment, rating and reOpenComment have no SerializedName, so their JSON keys come from the
	 * Gson instance's naming policy, which by default is the Java field name.
	 */
	private String comment;

	/**
	 * rating is a float kept apart from the int serviceRating; neither setter copies one value
	 * into the other.
	 */
	private float rating;

	private String reOpenComment;

	@SerializedName("re_open_count")
	private int reOpenCount;

	public void setSummary(String summary){
		this.summary = summary;
	}

	public String getSummary(){
		return summary;
	}

	public void setSupportFileRealpath(String supportFileRealpath){
		this.supportFileRealpath = supportFileRealpath;
	}

	public String getSupportFileRealpath(){
		return supportFileRealpath;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setUpdateFromManagement(String updateFromManagement){
		this.updateFromManagement = updateFromManagement;
	}

	public String getUpdateFromManagement(){
		return updateFromManagement;
	}

	public void setOpenDatetime(String openDatetime){
		this.openDatetime = openDatetime;
	}

	public String getOpenDatetime(){
		return openDatetime;
	}

	public void setWingFlatId(String wingFlatId){
		this.wingFlatId = wingFlatId;
	}

	public String getWingFlatId(){
		return wingFlatId;
	}

	public void setComplaintType(String complaintType){
		this.complaintType = complaintType;
	}

	public String getComplaintType(){
		return complaintType;
	}

	public void setSocietyId(String societyId){
		this.societyId = societyId;
	}

	public String getSocietyId(){
		return societyId;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	public String getUserId(){
		return userId;
	}

	public void setSupportFileType(String supportFileType){
		this.supportFileType = supportFileType;
	}

	public String getSupportFileType(){
		return supportFileType;
	}

	public void setCloseDatetime(String closeDatetime){
		this.closeDatetime = closeDatetime;
	}

	public String getCloseDatetime(){
		return closeDatetime;
	}

	public void setEtaResolution(String etaResolution){
		this.etaResolution = etaResolution;
	}

	public String getEtaResolution(){
		return etaResolution;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setSupportFileUrl(String supportFileUrl){
		this.supportFileUrl = supportFileUrl;
	}

	public String getSupportFileUrl(){
		return supportFileUrl;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	public String getComplaintBy() {
		return complaintBy;
	}

	public void setComplaintBy(String complaintBy) {
		this.complaintBy = complaintBy;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getReOpenComment() {
		return reOpenComment;
	}

	public void setReOpenComment(String reOpenComment) {
		this.reOpenComment = reOpenComment;
	}

	public int getReOpenCount() {
		return reOpenCount;
	}

	public void setReOpenCount(int reOpenCount) {
		this.reOpenCount = reOpenCount;
	}

	public List<CommentsItem> getComments() {
		return comments;
	}

	public void setComments(List<CommentsItem> comments) {
		this.comments = comments;
	}

	public int getServiceRating() {
		return serviceRating;
	}

	public void setServiceRating(int serviceRating) {
		this.serviceRating = serviceRating;
	}

	public int getSolutionAccepted() {
		return solutionAccepted;
	}

	public void setSolutionAccepted(int solutionAccepted) {
		this.solutionAccepted = solutionAccepted;
	}

	public String getCreatedByPerson() {
		return createdByPerson;
	}

	public void setCreatedByPerson(String createdByPerson) {
		this.createdByPerson = createdByPerson;
	}

	public String getUpdatedByPerson() {
		return updatedByPerson;
	}

	public void setUpdatedByPerson(String updatedByPerson) {
		this.updatedByPerson = updatedByPerson;
	}

	/**
	 * Builds a debug string of twenty fields, quoting the String ones and printing id and rating
	 * bare, so a null String shows as 'null'. createdByPerson, updatedByPerson, solutionAccepted,
	 * serviceRating, comments, reOpenComment and reOpenCount never appear in it.
	 */
	@Override
 	public String toString(){
		return 
			"ComplaintsItem{" + 
			"summary='" + summary + '\'' + 
			", supportFileRealpath='" + supportFileRealpath + '\'' + 
			", description='" + description + '\'' + 
			", createdAt='" + createdAt + '\'' + 
			", updateFromManagement='" + updateFromManagement + '\'' + 
			", openDatetime='" + openDatetime + '\'' + 
			", wingFlatId='" + wingFlatId + '\'' + 
			", complaintType='" + complaintType + '\'' + 
			", societyId='" + societyId + '\'' + 
			", updatedAt='" + updatedAt + '\'' + 
			", userId='" + userId + '\'' + 
			", supportFileType='" + supportFileType + '\'' + 
			", closeDatetime='" + closeDatetime + '\'' + 
			", etaResolution='" + etaResolution + '\'' + 
			", id=" + id + 
			", supportFileUrl='" + supportFileUrl + '\'' + 
			", status='" + status + '\'' +
			", complaintBy='" + complaintBy + '\'' +
			", comment='" + comment + '\'' +
			", rating=" + rating +
			"}";
		}
}
