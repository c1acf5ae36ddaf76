// Stand-in for the host's form: a stored object whose properties are the form's fields.
package com.teamcenter.rac.kernel;

public class TCComponentForm extends TCComponent {
}
