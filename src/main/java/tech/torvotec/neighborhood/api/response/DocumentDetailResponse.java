/*
 * Wraps the document_details list and a success flag from one JSON reply; Gson sets both fields
 * directly, leaving the list null and the flag false when their keys are missing.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class DocumentDetailResponse {

	@SerializedName("document_details")
	private List<DocumentDetailsItem> documentDetails;

	@SerializedName("success")
	private boolean success;

	public void setDocumentDetails(List<DocumentDetailsItem> documentDetails){
		this.documentDetails = documentDetails;
	}

	public List<DocumentDetailsItem> getDocumentDetails(){
		return documentDetails;
	}

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	/**
	 * Prints the list through each element's own toString.
	 */
	@Override
 	public String toString(){
		return 
			"DocumentDetailResponse{" + 
			"document_details = '" + documentDetails + '\'' + 
			",success = '" + success + '\'' + 
			"}";
		}
}
