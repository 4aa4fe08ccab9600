/*
 * Posts the same request body to each picker path of the grid-tree and tree controllers and checks
 * the JSON that comes back. The body changes only in its content field: null, a search string, or
 * blank text. The first test covers the model info and data paths of both controllers. The second
 * shows how search text changes class names and grid rows.
 */
package iuap.ref.test;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/** The demo pickers answer their POST paths with their tree and grid data. */
public class RefPickersTest {

    /**
     * Standalone MockMvc with only these two controllers, so no application configuration is
     * loaded. Only their mappings and JSON conversion are exercised.
     */
    private final MockMvc mvc = MockMvcBuilders
            .standaloneSetup(new RefGridTreeRESTController(), new RefTreeRESTController()).build();

    /**
     * Request body template. %s fills content and must already be valid JSON: null or a quoted
     * string. The client sends pageCount 0 and pageSize 10.
     */
    private static final String VO = "{\"content\":%s,\"refClientPageInfo\":{\"pageCount\":0,\"pageSize\":10}}";

    @Test
    public void gridTreeAndTreePickersAnswer() throws Exception {
        // Grid-tree model info: field codes 1 and 2 are refname and memo, and three fields show by
        // default.
        mvc.perform(post("/testref_ctr/getRefModelInfo").contentType(MediaType.APPLICATION_JSON).content(String.format(VO, "null")))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.refUIType").value("RefGridTree"))
                .andExpect(jsonPath("$.strFieldCode[1]").value("refname"))
                .andExpect(jsonPath("$.strFieldCode[2]").value("memo"))
                .andExpect(jsonPath("$.defaultFieldCount").value(3));
        // With null content the class search gives five entries, and the first name is not marked.
        mvc.perform(post("/testref_ctr/blobRefClassSearch").contentType(MediaType.APPLICATION_JSON).content(String.format(VO, "null")))
                .andExpect(jsonPath("$.length()").value(5))
                .andExpect(jsonPath("$[0].name").value("张三"));
        // The grid answers 65 rows but reports pageSize 50 rather than the 10 sent. 65 rows at 50
        // per page makes pageCount 2.
        mvc.perform(post("/testref_ctr/blobRefSearch").contentType(MediaType.APPLICATION_JSON).content(String.format(VO, "null")))
                .andExpect(jsonPath("$.dataList.length()").value(65))
                .andExpect(jsonPath("$.refViewModel.refClientPageInfo.pageCount").value(2))
                .andExpect(jsonPath("$.refViewModel.refClientPageInfo.pageSize").value(50));
        // Matching by key with null content returns all 65 rows as well.
        mvc.perform(post("/testref_ctr/matchPKRefJSON").contentType(MediaType.APPLICATION_JSON).content(String.format(VO, "null")))
                .andExpect(jsonPath("$.length()").value(65));

        mvc.perform(post("/testref_tree_ctr/getRefModelInfo").contentType(MediaType.APPLICATION_JSON).content(String.format(VO, "null")))
                .andExpect(jsonPath("$.refUIType").value("RefTree"))
                .andExpect(jsonPath("$.rootName").value("供应商"))
                .andExpect(jsonPath("$.strFieldCode[2]").value("memo"));
        // Tree data: 135 rows. Row 0 has isLeaf "true" and row 3 has no isLeaf key. Row 4's pid is
        // "null" and row 5's is "userd", so rows with and without each field are both checked.
        mvc.perform(post("/testref_tree_ctr/getCommonRefData").contentType(MediaType.APPLICATION_JSON).content(String.format(VO, "null")))
                .andExpect(jsonPath("$.dataList.length()").value(135))
                .andExpect(jsonPath("$.dataList[0].isLeaf").value("true"))
                .andExpect(jsonPath("$.dataList[3].isLeaf").doesNotExist())
                .andExpect(jsonPath("$.dataList[4].pid").value("null"))
                .andExpect(jsonPath("$.dataList[5].pid").value("userd"));
        // Filtering with null content gives 60 entries.
        mvc.perform(post("/testref_tree_ctr/filterRefJSON").contentType(MediaType.APPLICATION_JSON).content(String.format(VO, "null")))
                .andExpect(jsonPath("$.length()").value(60));
    }

    /** Search text marks the class names and leaves the generated grid rows out; blank text counts only for the grid. */
    @Test
    public void searchTextBranches() throws Exception {
        // The matching class name gets the count appended in brackets. The non-matching 李四 stays
        // unchanged.
        mvc.perform(post("/testref_ctr/blobRefClassSearch").contentType(MediaType.APPLICATION_JSON).content(String.format(VO, "\"张\"")))
                .andExpect(jsonPath("$[0].name").value("张三(5)"))
                .andExpect(jsonPath("$[1].name").value("李四"));
        // Blank text of two spaces does not mark class names.
        mvc.perform(post("/testref_ctr/blobRefClassSearch").contentType(MediaType.APPLICATION_JSON).content(String.format(VO, "\"  \"")))
                .andExpect(jsonPath("$[0].name").value("张三"));
        // For the grid, the same blank text does count as search text: the generated rows drop out
        // and 5 of the 65 remain.
        mvc.perform(post("/testref_ctr/blobRefSearch").contentType(MediaType.APPLICATION_JSON).content(String.format(VO, "\"  \"")))
                .andExpect(jsonPath("$.dataList.length()").value(5));
    }
}
