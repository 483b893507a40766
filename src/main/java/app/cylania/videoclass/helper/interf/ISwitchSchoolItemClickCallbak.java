/*
 * Handles picking a named entry by id from a dialog, or creating an organization.
 */
package app.cylania.videoclass.helper.interf;

public interface ISwitchSchoolItemClickCallbak {
    void bottomRecycleDialogClick(String name, String id);

    void onCreateOrganization();
}
