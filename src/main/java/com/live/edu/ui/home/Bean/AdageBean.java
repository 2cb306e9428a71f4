package com.live.edu.ui.home.Bean;

import com.live.edu.base.BaseModel;

/**
 * Response of the home "adage" request; nothing of it is read beyond the common fields.
 */
public class AdageBean extends BaseModel {
}
