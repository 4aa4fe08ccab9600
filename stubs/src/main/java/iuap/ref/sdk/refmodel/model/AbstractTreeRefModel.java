/*
 * STAND-IN for the reference-picker framework (not the real one): base of a tree picker controller.
 * Each picker method is answered at a POST path of its own name under the subclass's mapping, taking
 * and giving JSON.
 */
package iuap.ref.sdk.refmodel.model;

import iuap.ref.sdk.refmodel.vo.RefUITypeEnum;
import iuap.ref.sdk.refmodel.vo.RefViewModelVO;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

public abstract class AbstractTreeRefModel {

    /** Fills the defaults of a tree picker; subclasses set their labels after it. */
    @RequestMapping(value = "/getRefModelInfo", method = RequestMethod.POST)
    @ResponseBody
    public RefViewModelVO getRefModelInfo(@RequestBody RefViewModelVO refViewModel) {
        refViewModel.setRefUIType(RefUITypeEnum.RefTree);
        return refViewModel;
    }

    /** the tree rows under "dataList", with the view model under "refViewModel" */
    @RequestMapping(value = "/getCommonRefData", method = RequestMethod.POST)
    @ResponseBody
    public abstract Map<String, Object> getCommonRefData(@RequestBody RefViewModelVO refViewModel);

    @RequestMapping(value = "/filterRefJSON", method = RequestMethod.POST)
    @ResponseBody
    public abstract List<Map<String, String>> filterRefJSON(@RequestBody RefViewModelVO refViewModel);

    @RequestMapping(value = "/matchPKRefJSON", method = RequestMethod.POST)
    @ResponseBody
    public abstract List<Map<String, String>> matchPKRefJSON(@RequestBody RefViewModelVO refViewModel);

    @RequestMapping(value = "/matchBlurRefJSON", method = RequestMethod.POST)
    @ResponseBody
    public abstract List<Map<String, String>> matchBlurRefJSON(@RequestBody RefViewModelVO refViewModel);
}
