/*
 * Holds one document record parsed by Gson: title, path, id, directory, type and subject, plus a
 * viewed marker that is not bound to any annotated key.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DocumentDetailsItem {

	@SerializedName("document_title")
	private String documentTitle;

	@SerializedName("document_path")
	private String documentPath;

	@SerializedName("id")
	private int id;

	@SerializedName("directory_name")
	private String directoryName;

	@SerializedName("document_type")
	private String documentType;

	/**
	 * The JSON key document_subject maps to a field named subject, so its accessors are getSubject
	 * and setSubject.
	 */
	@SerializedName("document_subject")
	private String subject;

	/**
	 * isViewed has no SerializedName, so Gson keys it by its Java name under default naming; as an
	 * int it reads 0 until something sets it.
	 */
	private int isViewed;

	public void setDocumentTitle(String documentTitle){
		this.documentTitle = documentTitle;
	}

	public String getDocumentTitle(){
		return documentTitle;
	}

	public void setDocumentPath(String documentPath){
		this.documentPath = documentPath;
	}

	public String getDocumentPath(){
		return documentPath;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setDirectoryName(String directoryName){
		this.directoryName = directoryName;
	}

	public String getDirectoryName(){
		return directoryName;
	}

	public void setDocumentType(String documentType){
		this.documentType = documentType;
	}

	public String getDocumentType(){
		return documentType;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getIsViewed() {
		return isViewed;
	}

	public void setIsViewed(int isViewed) {
		this.isViewed = isViewed;
	}

	/**
	 * Leaves out subject and isViewed, so neither shows in this string.
	 */
	@Override
 	public String toString(){
		return 
			"DocumentDetailsItem{" + 
			"document_title = '" + documentTitle + '\'' + 
			",document_path = '" + documentPath + '\'' + 
			",id = '" + id + '\'' + 
			",directory_name = '" + directoryName + '\'' + 
			",document_type = '" + documentType + '\'' + 
			"}";
		}
}
