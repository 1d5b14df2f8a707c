/*
 * Wraps an int result and one Data record whose eleven fields are all Strings, each with a plain
 * getter and setter. Nothing is computed or checked: getData returns null and getResult returns 0
 * until the matching setter runs.
 */
package com.torbetro.hushi.bean;

public class ExaminationBean {

    /**
     * data may be null, so callers must check getData before reading from it.
     */
    private Data data;
    /**
     * result is a primitive int, so an unset value and a stored 0 look the same.
     */
    private int result;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    /**
     * Data is an inner, not static, class, so creating one needs an enclosing ExaminationBean
     * instance, and each Data keeps a reference to it.
     */
    public class Data {

        private String bmtime;
        private String classes;
        private String conditions;
        private String creat_time;
        private String id;
        /**
         * readnumber, testtime and creat_time are kept as Strings, so no numeric or date parsing
         * happens here and any text is accepted as given.
         */
        private String readnumber;
        private String results;
        private String testtime;
        private String title;
        private String types;
        private String zhunkz;

        public void setBmtime(String bmtime) {
            this.bmtime = bmtime;
        }

        public String getBmtime() {
            return bmtime;
        }

        public void setClasses(String classes) {
            this.classes = classes;
        }

        public String getClasses() {
            return classes;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public String getConditions() {
            return conditions;
        }

        public void setCreat_time(String creat_time) {
            this.creat_time = creat_time;
        }

        public String getCreat_time() {
            return creat_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setReadnumber(String readnumber) {
            this.readnumber = readnumber;
        }

        public String getReadnumber() {
            return readnumber;
        }

        public void setResults(String results) {
            this.results = results;
        }

        public String getResults() {
            return results;
        }

        public void setTesttime(String testtime) {
            this.testtime = testtime;
        }

        public String getTesttime() {
            return testtime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getTypes() {
            return types;
        }

        public void setZhunkz(String zhunkz) {
            this.zhunkz = zhunkz;
        }

        public String getZhunkz() {
            return zhunkz;
        }
    }
}
