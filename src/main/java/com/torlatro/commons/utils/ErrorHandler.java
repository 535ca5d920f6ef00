/*
 * Declares methods that each return a message string for one error or notice condition. The path,
 * file name, column, function, exception text or resume point is passed in so the implementation
 * can build the text. The interface holds no state and needs no call order.
 */
package com.torlatro.commons.utils;

import org.javarosa.core.model.FormIndex;

public interface ErrorHandler {
	
	/**
	 * Only this method takes a form index; the others take plain strings or nothing.
	 */
	public String survey_field_list_error(FormIndex index);
	
	public String invalid_answer_error();
	
	public String required_answer_error();
	
	public String fs_delete_media_path_if_file_error(String path);
	
	public String fs_create_media_folder_error(String path);
	
	public String ext_not_initialized_error();
	
	public String ext_import_csv_missing_error(String fileName);
	
	public String ext_conflicting_columns_error(String fileName);
	
	public String ext_sortBy_numeric_error(String columnName);
	
	public String ext_search_wrong_arguments_error();
	
	public String ext_file_no_data_error();
	
	public String ext_search_return_error(String columnName);
	
	public String ext_search_wrong_function_error(String function);
	
	public String ext_search_bad_function_error(String function);
	
	public String ext_search_generic_error(String exception);
	
	public String impose_speed_limit_message(String fieldName);
	
	public String resume_point_not_found();
	
	public String resume_point_not_valid(String resumePoint);
	
	public String resume_point_failed(String resumePoint);
}
