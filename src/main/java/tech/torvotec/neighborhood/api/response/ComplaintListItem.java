package tech.torvotec.neighborhood.api.response;

/**
 * One complaint as the user files it: the fields register_complaint sends. filePath is a local
 * file to attach, empty or null for none.
 */
public class ComplaintListItem {

	private String summary;

	private String description;

	private String complaintType;

	private String filePath;

	public void setSummary(String summary){
		this.summary = summary;
	}

	public String getSummary(){
		return summary;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setComplaintType(String complaintType){
		this.complaintType = complaintType;
	}

	public String getComplaintType(){
		return complaintType;
	}

	public void setFilePath(String filePath){
		this.filePath = filePath;
	}

	public String getFilePath(){
		return filePath;
	}
}
