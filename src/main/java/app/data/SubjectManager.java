/*
 * Singleton holding the subject list parsed from a JSON response with Gson.
 */
package app.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvinor.mkdesign.http.model.response.ISubjectRes;

import java.util.ArrayList;

public class SubjectManager {

    private static SubjectManager INSTANCE = new SubjectManager();
    private ArrayList<ISubjectRes.ISubjectMode.Subject> subjects;
    private String entityName = "SubjectEntity";

    private SubjectManager() {
        subjects = new ArrayList<ISubjectRes.ISubjectMode.Subject>();
    }

    public ArrayList<ISubjectRes.ISubjectMode.Subject> getSubjects() {
        return subjects;
    }

    public static SubjectManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SubjectManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SubjectManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Null or empty input clears the list and returns null.
     */
    public ISubjectRes parseSubjects(String jsonStr) {
        if (jsonStr == null || jsonStr.length() == 0) {
            subjects.clear();
            return null;
        }
        ISubjectRes res = null;
        try {
            // Only fields marked with Gson's Expose annotation are read.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            res = gson.fromJson(jsonStr, ISubjectRes.class);
            if (res != null && res.isSuccess() && res.Value != null && res.Value.List != null) {
                // Replaces the list reference, so a list obtained earlier from getSubjects keeps
                // its old contents. An unsuccessful or empty response clears the current list in
                // place.
                subjects = res.Value.List;
            } else {
                subjects.clear();
            }
        } catch (Exception e) {
        }
        // If parsing throws, the exception is swallowed, the subjects stay as they were, and null
        // is returned.
        return res;
    }
}
