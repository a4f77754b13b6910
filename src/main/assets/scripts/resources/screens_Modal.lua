-- Modal form (screens_Modal.xml), opened with FormLauncher:openAsModal()

function onModalBack(form)
    getCurrentForm():getControl("modalLabel"):setText("Back pressed in the modal")
end

function onModalClose(element)
    getCurrentForm():closeModalForm()
end
