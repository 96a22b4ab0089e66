/*
 * Typed envelope for the certifications call. Its data is a list of certifications, each with a
 * name and a status; CertificationsAdapter shows only the name.
 */
package com.cybedor.kwaderelbena.Models.certificationModel;

import com.cybedor.kwaderelbena.Models.baseModel.BaseModel;

import java.util.List;

public class CertificationsModel extends BaseModel<List<CertificationsModel.Certification>> {
    public static class Certification {
        private String name;
        private String certificationStatus;

        public String getName() {
            return name;
        }

        public String getCertificationStatus() {
            return certificationStatus;
        }
    }
}
