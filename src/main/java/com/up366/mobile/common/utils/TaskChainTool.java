/*
 * Chains asynchronous queries, each handed an IReturnOps to answer through, and delivers their
 * collected results to success callbacks or the first error to error callbacks. doQuery runs
 * queued queries one at a time, starting the next from each successful response; doQueryParallel
 * starts them all at once and finishes when every one has answered. Registering a callback with
 * onSuccess or onError also calls doQuery, so adding a callback while nothing is running starts
 * the sequential chain, and callbacks added once the outcome is known fire immediately. isSuccess
 * and isError are never reset, so an instance serves a single run.
 */
package com.up366.mobile.common.utils;

import com.up366.common.http.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskChainTool {
    /**
     * success() ends the chain as succeeded even if queries remain, error() ends it as failed, and
     * onResponse with code 0 or a non-error Response records a result and moves on, while any
     * other code is routed to error.
     */
    public interface IReturnOps {
        void success();

        void error(int code, String info);

        void onResponse(int code, String info, Object result);

        void onResponse(Response resp, Object result);
    }

    public interface IQueryObject {
        void query(IReturnOps callback);
    }

    public interface ISuccessCallback {
        void success(int code, String info, Object[] results);
    }

    public interface IErrorCallback {
        void error(int code, String info);
    }

    /**
     * isQuerying blocks doQuery from starting another query while one is outstanding; the flags
     * are volatile because answers may arrive on other threads.
     */
    private volatile boolean isQuerying = false;
    private volatile boolean isSuccess = false;
    private volatile boolean isError = false;
    /**
     * Only error paths set resultCode and resultInfo, so success callbacks receive code 0 and info
     * null.
     */
    private int resultCode;
    private String resultInfo;
    private List<IQueryObject> queryList = Collections.synchronizedList(new ArrayList<>());
    private List<ISuccessCallback> successList = Collections.synchronizedList(new ArrayList<>());
    private List<IErrorCallback> errorList = Collections.synchronizedList(new ArrayList<>());
    private List<Object> resultList = Collections.synchronizedList(new ArrayList<>());

    public TaskChainTool query(IQueryObject query) {
        queryList.add(query);
        return this;
    }

    public TaskChainTool onSuccess(ISuccessCallback success) {
        successList.add(success);
        doQuery();
        return this;
    }

    public TaskChainTool onError(IErrorCallback error) {
        errorList.add(error);
        doQuery();
        return this;
    }

    public void doQueryParallel() {
        if (isError) {
            while (errorList.size() > 0) {
                IErrorCallback error = errorList.remove(0);
                error.error(resultCode, resultInfo);
            }
        } else if (!isSuccess && queryList.size() != 0) {
            isQuerying = true;
            // count starts at the number of queries and each successful answer decrements it; the
            // answer that brings it to zero calls success. Three queries answering in the order 2,
            // 0, 1 still produce [r0, r1, r2], since each writes its own index.
            AtomicInteger count = new AtomicInteger(queryList.size());
            Object[] resultArray = new Object[queryList.size()];
            for (int i = 0; i < queryList.size(); i++) {
                IQueryObject query = queryList.get(i);
                final int finalI = i;
                query.query(new IReturnOps() {
                    @Override
                    public void success() {
                        isQuerying = false;
                        isSuccess = true;
                        // After copying the results, doQuery sees isSuccess and runs the success
                        // callbacks, so the parallel path finishes through the sequential method.
                        resultList.addAll(Arrays.asList(resultArray));
                        doQuery();
                    }

                    @Override
                    public void error(int code, String info) {
                        isQuerying = false;
                        isError = true;
                        resultCode = code;
                        resultInfo = info;
                        doQuery();
                    }

                    @Override
                    public void onResponse(int code, String info, Object result) {
                        // The first error or the final success settles the run; any answer that
                        // arrives afterwards is ignored.
                        if (isError || isSuccess) {
                            return;
                        }
                        if (code != 0) {
                            error(code, info);
                        } else {
                            resultArray[finalI] = result;
                            if (count.decrementAndGet() == 0) {
                                success();
                            }
                        }
                    }

                    @Override
                    public void onResponse(Response resp, Object result) {
                        if (isError || isSuccess) {
                            return;
                        }
                        if (resp.isError()) {
                            error(resp.getCode(), resp.getInfo());
                        } else {
                            resultArray[finalI] = result;
                            if (count.decrementAndGet() == 0) {
                                success();
                            }
                        }
                    }
                });
            }
            // Cleared once every query has been started, so later doQuery calls find no queued
            // work.
            queryList.clear();
        } else {
            while (successList.size() > 0) {
                ISuccessCallback success = successList.remove(0);
                success.success(resultCode, resultInfo, resultList.toArray());
            }
        }
    }

    private void doQuery() {
        if (isQuerying) {
            return;
        }

        if (isError) {
            while (errorList.size() > 0) {
                IErrorCallback error = errorList.remove(0);
                error.error(resultCode, resultInfo);
            }
        } else if (!isSuccess && queryList.size() != 0) {
            isQuerying = true;
            // The query is removed before it runs, so a doQuery triggered by its answer moves on
            // to the next one.
            IQueryObject query = queryList.remove(0);
            query.query(new IReturnOps() {
                @Override
                public void success() {
                    // Calling success() directly leaves any remaining queued queries unrun;
                    // success callbacks get the results gathered so far.
                    isSuccess = true;
                    isQuerying = false;
                    doQuery();
                }

                @Override
                public void error(int code, String info) {
                    isError = true;
                    isQuerying = false;
                    resultCode = code;
                    resultInfo = info;
                    doQuery();
                }

                @Override
                public void onResponse(int code, String info, Object result) {
                    // isQuerying is cleared before the next doQuery so the following query can
                    // start, including when the answer arrives synchronously inside query().
                    isQuerying = false;
                    if (isError || isSuccess) {
                        return;
                    }
                    if (code != 0) {
                        error(code, info);
                    } else {
                        // With two queries both answering code 0: r1 is added and doQuery starts
                        // the second, r2 is added and doQuery finds the queue empty, so success
                        // callbacks receive [r1, r2] with code 0 and info null.
                        resultList.add(result);
                        doQuery();
                    }
                }

                @Override
                public void onResponse(Response resp, Object result) {
                    isQuerying = false;
                    if (isError || isSuccess) {
                        return;
                    }
                    if (resp.isError()) {
                        error(resp.getCode(), resp.getInfo());
                    } else {
                        resultList.add(result);
                        doQuery();
                    }
                }
            });
        } else {
            // Also reached with no queries at all, in which case success callbacks receive an
            // empty array.
            while (successList.size() > 0) {
                ISuccessCallback success = successList.remove(0);
                success.success(resultCode, resultInfo, resultList.toArray());
            }
        }
    }
}
